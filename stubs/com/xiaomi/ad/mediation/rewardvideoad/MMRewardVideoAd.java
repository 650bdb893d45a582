// Stand-in for the ad mediation SDK's loaded reward video (no registry serves the SDK): a plain view that
// "plays" for VIDEO_MILLIS once shown, then grants the reward; closing it sooner skips the video.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;

public class MMRewardVideoAd {
    public static final long VIDEO_MILLIS = 15_000;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;
    private StandInAdView view;
    private boolean complete;

    MMRewardVideoAd(MMAdReward reward) {
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            listener.onAdError(this, new MMAdError(MMAdError.ERROR_RENDER, "activity is finishing"));
            return;
        }
        final MMRewardVideoAd ad = this;
        view = new StandInAdView(activity, Color.rgb(120, 40, 140), new StandInAdView.Listener() {
            @Override
            public void onShown() {
                listener.onAdShown(ad);
                StandInAdView.post(() -> {
                    if (view != null && view.getParent() != null) {
                        complete = true;
                        listener.onAdVideoComplete(ad);
                        listener.onAdReward(ad, reward);
                    }
                }, VIDEO_MILLIS);
            }

            @Override
            public void onClicked() {
                listener.onAdClicked(ad);
            }

            @Override
            public void onClosed() {
                if (!complete) {
                    listener.onAdVideoSkipped(ad);
                }
                listener.onAdClosed(ad);
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }

    public void destroy() {
        if (view != null) {
            view.remove();
            view = null;
        }
    }
}
