// Stand-in for the callback animation of the animation library fork that the ad SDK ships (no registry serves it).
package com.xiaomi.ad.mediation.sdk;

/** An animation whose value comes from a value callback only. */
public class ValueCallbackKeyframeAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
    @SuppressWarnings("unchecked")
    public ValueCallbackKeyframeAnimation(LottieValueCallback<?> callback) {
        setValueCallback((LottieValueCallback<A>) callback);
    }

    @Override
    protected A getValue(float progress) {
        return valueCallback.getValue(progress);
    }
}
