/*
 * When the native ad is closed, destroys the feed ad of its FeedListener's item through that
 * listener's AdLoader.
 */
package app.interstitial.impl;

import app.ads.overlay.AdItem;

public class NativeCloseListener implements AdItem.NativeCloseListener {
    public final FeedListener feedListener;

    public NativeCloseListener(FeedListener feedListener) {
        this.feedListener = feedListener;
    }

    @Override
    public void nativeClose() {
        this.feedListener.loader.destroyAd(this.feedListener.item);
    }
}
