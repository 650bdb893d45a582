// Stand-in for the ad mediation SDK's native feed ad (no registry serves the SDK): the ad's texts and images as
// served (no icon image when it has no icon address), and the views that the app registers, reporting when they
// are shown and tapped.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }

    public interface FeedAdVideoListener {
        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onVideoLoaded(int duration);

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();

        void onProgressUpdate(long current, long duration);
    }

    private final String title;
    private final String description;
    private final String ctaText;
    private final MMAdImage icon;
    private final List<MMAdImage> images = new ArrayList<>();
    private boolean destroyed;

    public MMFeedAd(String title, String description, String ctaText, String iconUrl, String... imageUrls) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.icon = iconUrl == null ? null : new MMAdImage(iconUrl);
        for (String url : imageUrls) {
            images.add(new MMAdImage(url));
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCTAText() {
        return ctaText;
    }

    public String getBrand() {
        return title;
    }

    public MMAdImage getIcon() {
        return icon;
    }

    public List<MMAdImage> getImageList() {
        return images;
    }

    /** The SDK's own logo: none here, the app shows its own. */
    public Bitmap getAdLogo() {
        return null;
    }

    /** Image ads only here: no video. */
    public View getVideoView(Context context) {
        return null;
    }

    /** Reports the ad shown once the container is on screen, and a tap on any click view; errors once destroyed. */
    public void registerView(Context context, ViewGroup container, View adView, List<View> creativeViews,
                             List<View> clickViews, FrameLayout.LayoutParams logoParams,
                             FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        if (destroyed) {
            listener.onAdError(this, new MMAdError(MMAdError.ERROR_RENDER, "ad destroyed"));
            return;
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(this));
            }
        }
        if (container.isAttachedToWindow()) {
            listener.onAdShown(this);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onAdShown(MMFeedAd.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
