package com.xiaomi.gamecenter.sdk.pay;

/** Told the outcome of a request that the cashier page answered for. */
public interface PayStatusListener {
    void onPayResult(int requestId, String result);
}
