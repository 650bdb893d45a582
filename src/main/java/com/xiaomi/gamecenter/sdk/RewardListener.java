package com.xiaomi.gamecenter.sdk;

/** Told the reward query's answer: the reward page's title and address, or the server's code. */
public interface RewardListener {
    void onSuccess(String jumpPageTitle, String jumpPageUrl, boolean anticheat);

    void onError(int code);
}
