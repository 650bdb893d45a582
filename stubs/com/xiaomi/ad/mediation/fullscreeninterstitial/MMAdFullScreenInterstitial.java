// Stand-in for the ad mediation SDK's full-screen interstitial loader (no registry serves the SDK).
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    private final String tagId;

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /** Calls back on the main thread: an ad, or an error when the config has no activity to show it in. */
    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        StandInAdView.post(() -> {
            MMAdError error = MMAdError.check(tagId, config.getInsertActivity(), "insert activity");
            if (error != null) {
                listener.onFullScreenInterstitialAdLoadError(error);
            } else {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
            }
        }, 0);
    }
}
