package app.ads.core.nativead;

import android.view.View;

/** A native ad's built view: the container that its clicks are registered on. */
public interface NativeAdView {
    View getContainer();
}
