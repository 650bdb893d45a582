// Stand-in for the ad mediation SDK's banner loader (no registry serves the SDK).
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;

import java.util.ArrayList;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    private final String tagId;

    public MMAdBanner(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /** Calls back on the main thread: the config's count of banners for its container, or an error without one. */
    public void load(MMAdConfig config, BannerAdListener listener) {
        StandInAdView.post(() -> {
            MMAdError error = MMAdError.check(tagId, config.getBannerContainer(), "banner container");
            if (error != null) {
                listener.onBannerAdLoadError(error);
                return;
            }
            List<MMBannerAd> ads = new ArrayList<>();
            for (int i = 0; i < config.adCount; i++) {
                ads.add(new MMBannerAd(config.getBannerContainer(), config.viewWidth, config.viewHeight));
            }
            listener.onBannerAdLoaded(ads);
        }, 0);
    }
}
