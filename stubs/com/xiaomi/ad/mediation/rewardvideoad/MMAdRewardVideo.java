// Stand-in for the ad mediation SDK's reward video loader (no registry serves the SDK).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    private final String tagId;

    public MMAdRewardVideo(Context context, String tagId) {
        this.tagId = tagId;
    }

    /** Calls back on the main thread: a video granting the config's reward, or an error without an activity. */
    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        StandInAdView.post(() -> {
            MMAdError error = MMAdError.check(tagId, config.getRewardVideoActivity(), "reward video activity");
            if (error != null) {
                listener.onRewardVideoAdLoadError(error);
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(new MMAdReward(config.rewardName, config.rewardCount)));
            }
        }, 0);
    }
}
