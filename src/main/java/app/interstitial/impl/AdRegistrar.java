/*
 * Performs the same guarded bind as AdContainerRegistrar, for the registration path that supplies
 * the container ViewGroup directly instead of a NativeAdView.
 */
package app.interstitial.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import app.ads.core.nativead.NativeAdContainer;
import app.ad.nativead.view.NativeAdData;

public class AdRegistrar implements NativeAdContainer.ViewRegistrar {
    public final FeedListener feedListener;
    public final NativeAdData adData;

    public AdRegistrar(FeedListener feedListener, NativeAdData adData) {
        this.feedListener = feedListener;
        this.adData = adData;
    }

    @Override
    public void registerAd(ViewGroup containerView, List<View> viewList, FrameLayout.LayoutParams layoutParams) {
        // Checking the id and setting it before bindAd makes the bind happen once per item, until
        // destroyAd or removeAd reset the loader's id to -2.
        if (AdLoader.getRegisteredAdId(this.feedListener.loader) != this.feedListener.item.getId()) {
            AdLoader.setRegisteredAdId(this.feedListener.loader, this.feedListener.item.getId());
            AdLoader.bindAd(this.feedListener.loader, this.feedListener.activity, this.feedListener.item, this.adData, containerView, viewList, layoutParams);
        }
    }
}
