// Stand-in for the ad mediation SDK's loaded full-screen interstitial (no registry serves the SDK).
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage);
    }

    private FullScreenInterstitialAdInteractionListener listener;
    private StandInAdView view;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Covers the activity's content with the ad; an activity that is finishing gets a render failure. */
    public void showAd(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            listener.onAdRenderFail(this, MMAdError.ERROR_RENDER, "activity is finishing");
            return;
        }
        final MMFullScreenInterstitialAd ad = this;
        view = new StandInAdView(activity, Color.rgb(0, 90, 160), new StandInAdView.Listener() {
            @Override
            public void onShown() {
                listener.onAdShown(ad);
            }

            @Override
            public void onClicked() {
                listener.onAdClicked(ad);
            }

            @Override
            public void onClosed() {
                listener.onAdClosed(ad);
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }

    public void onDestroy() {
        if (view != null) {
            view.remove();
        }
    }
}
