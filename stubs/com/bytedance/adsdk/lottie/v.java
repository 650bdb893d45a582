// Stand-in for the animation drawable of the animation library fork that the ad SDK ships (no registry serves it).
package com.bytedance.adsdk.lottie;

import com.xiaomi.ad.mediation.sdk.LottieComposition;

/** The drawable that shows a composition: l() whether opacity is applied to whole layers, w() its composition. */
public class v {
    private final LottieComposition composition;
    private final boolean applyOpacityToLayers;

    public v(LottieComposition composition, boolean applyOpacityToLayers) {
        this.composition = composition;
        this.applyOpacityToLayers = applyOpacityToLayers;
    }

    public boolean l() {
        return applyOpacityToLayers;
    }

    public LottieComposition w() {
        return composition;
    }
}
