// Stand-in for the ad mediation SDK's template ad loader (no registry serves the SDK).
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;

import java.util.ArrayList;
import java.util.List;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final String tagId;

    public MMAdTemplate(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /** Calls back on the main thread: the config's count of ads for its template container, or an error without one. */
    public void load(MMAdConfig config, TemplateAdListener listener) {
        StandInAdView.post(() -> {
            MMAdError error = MMAdError.check(tagId, config.getTemplateContainer(), "template container");
            if (error != null) {
                listener.onTemplateAdLoadError(error);
                return;
            }
            List<MMTemplateAd> ads = new ArrayList<>();
            for (int i = 0; i < config.adCount; i++) {
                ads.add(new MMTemplateAd(config.getTemplateContainer()));
            }
            listener.onTemplateAdLoaded(ads);
        }, 0);
    }
}
