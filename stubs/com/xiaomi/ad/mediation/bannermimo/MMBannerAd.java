// Stand-in for the ad mediation SDK's loaded banner (no registry serves the SDK).
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }

    private final ViewGroup container;
    private final int width;
    private final int height;

    MMBannerAd(ViewGroup container, int width, int height) {
        this.container = container;
        this.width = width;
        this.height = height;
    }

    /** Puts the banner, at the config's view size, into the config's container; none of no size fails. */
    public void show(final AdBannerActionListener listener) {
        if (width <= 0 || height <= 0) {
            listener.onAdRenderFail(MMAdError.ERROR_RENDER, "no banner size");
            return;
        }
        StandInAdView view = new StandInAdView(container.getContext(), Color.rgb(0, 130, 70), new StandInAdView.Listener() {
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
        container.addView(view, new FrameLayout.LayoutParams(width, height));
    }
}
