// Stand-in for the ad mediation SDK's init listener (no registry serves the SDK).
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onFailed(int code);

    void onSuccess();
}
