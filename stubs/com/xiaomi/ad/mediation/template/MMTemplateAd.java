// Stand-in for the ad mediation SDK's loaded template ad (no registry serves the SDK).
package com.xiaomi.ad.mediation.template;

import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onError(MMAdError error);

        void onAdRenderFailed();
    }

    private final ViewGroup container;
    private StandInAdView view;

    MMTemplateAd(ViewGroup container) {
        this.container = container;
    }

    /** Puts the ad into the config's template container; it reports shown once that container is on screen. */
    public void showAd(final TemplateAdInteractionListener listener) {
        view = new StandInAdView(container.getContext(), Color.rgb(120, 60, 150), new StandInAdView.Listener() {
            @Override
            public void onShown() {
                listener.onAdShow();
            }

            @Override
            public void onClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onClosed() {
                listener.onAdDismissed();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void destroy() {
        if (view != null) {
            view.remove();
        }
    }
}
