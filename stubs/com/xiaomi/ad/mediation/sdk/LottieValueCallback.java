// Stand-in for the value callback of the animation library fork that the ad SDK ships (no registry serves it).
package com.xiaomi.ad.mediation.sdk;

/** Gives a fixed value in place of an animated one. */
public class LottieValueCallback<T> {
    private final T value;

    public LottieValueCallback(T value) {
        this.value = value;
    }

    public T getValue(float progress) {
        return value;
    }
}
