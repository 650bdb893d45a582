// Stand-in for the ad mediation SDK's splash ad (no registry serves the SDK): loads and shows at once in the
// config's container, dismisses itself after SHOW_MILLIS; its "Close" button skips it.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;

public class MMAdSplash {
    public static final long SHOW_MILLIS = 5_000;

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();

        void onError(MMAdError error);
    }

    private final Context context;
    private final String tagId;

    public MMAdSplash(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        StandInAdView.post(() -> {
            MMAdError error = MMAdError.check(tagId, config.getSplashContainer(), "splash container");
            if (error != null) {
                listener.onError(error);
                return;
            }
            final boolean[] ended = new boolean[1];
            final StandInAdView view = new StandInAdView(context, Color.rgb(200, 90, 0), new StandInAdView.Listener() {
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
                    ended[0] = true;
                    listener.onAdSkip();
                }
            });
            config.getSplashContainer().addView(view);
            StandInAdView.post(() -> {
                if (!ended[0] && view.remove()) {
                    listener.onAdDismissed();
                }
            }, SHOW_MILLIS);
        }, 0);
    }
}
