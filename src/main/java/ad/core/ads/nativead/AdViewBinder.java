package ad.core.ads.nativead;

import app.ad.nativead.view.BaseNativeAdData;

/** Binds a native ad to the view that its host builds. */
public final class AdViewBinder {
    /** Told when the host registers the ad's built view, with its click views. */
    public interface AdRegistrar extends BaseNativeAdData.BuiltViewRegistrar {
    }
}
