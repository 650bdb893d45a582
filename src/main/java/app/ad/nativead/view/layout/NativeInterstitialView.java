package app.ad.nativead.view.layout;

import android.content.Context;

import ad.nativetemplate.layout.InterstitialAdView;
import app.ad.nativead.view.NativeAdData;
import sdk.core.ad.render.Config;

/** The dispatcher's native interstitial (and native splash) view: the template-laid native interstitial. */
public class NativeInterstitialView extends InterstitialAdView {
    public NativeInterstitialView(Context context, NativeAdData adData) {
        super(context, new Config(adData.getAdItem()));
    }
}
