// Stand-in for the ad mediation SDK's entry (no registry serves the SDK): no ad server; init answers on the
// main thread, success for an app id, failure for an empty one.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        StandInAdView.post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onFailed(MMAdError.ERROR_CONFIG);
            } else {
                listener.onSuccess();
            }
        }, 0);
    }
}
