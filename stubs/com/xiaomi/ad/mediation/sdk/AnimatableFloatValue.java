// Stand-in for the animatable float of the animation library fork that the ad SDK ships (no registry serves it).
package com.xiaomi.ad.mediation.sdk;

/** A float going linearly from one value to another over progress 0..1. */
public class AnimatableFloatValue {
    private final float from;
    private final float to;

    public AnimatableFloatValue(float from, float to) {
        this.from = from;
        this.to = to;
    }

    public BaseKeyframeAnimation<Float, Float> createAnimation() {
        return new BaseKeyframeAnimation<Float, Float>() {
            @Override
            protected Float getValue(float progress) {
                return from + (to - from) * progress;
            }
        };
    }
}
