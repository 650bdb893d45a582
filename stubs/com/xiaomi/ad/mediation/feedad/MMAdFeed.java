// Stand-in for the ad mediation SDK's native feed ad loader (no registry serves the SDK): serves the ads put in
// its inventory for the ad unit, in order; with none there it calls back "no fill".
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MMAdFeed {
    public static final int ERROR_NO_FILL = -300;

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> list);
    }

    /** The ads on offer, by ad unit. */
    public static final Map<String, LinkedList<MMFeedAd>> INVENTORY = new HashMap<>();

    private final String tagId;

    public MMAdFeed(Context context, String tagId) {
        this.tagId = tagId;
    }

    /** Calls back on the main thread with up to config.adCount ads of the ad unit's inventory. */
    public void load(MMAdConfig config, FeedAdListener listener) {
        StandInAdView.post(() -> {
            MMAdError error = MMAdError.check(tagId, config.getFeedActivity(), "feed activity");
            LinkedList<MMFeedAd> offer = INVENTORY.get(tagId);
            if (error == null && (offer == null || offer.isEmpty())) {
                error = new MMAdError(ERROR_NO_FILL, "no fill");
            }
            if (error != null) {
                listener.onFeedAdLoadError(error);
                return;
            }
            List<MMFeedAd> ads = new ArrayList<>();
            while (ads.size() < config.adCount && !offer.isEmpty()) {
                ads.add(offer.poll());
            }
            listener.onFeedAdLoaded(ads);
        }, 0);
    }
}
