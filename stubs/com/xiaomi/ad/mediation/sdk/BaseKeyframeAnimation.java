// Stand-in for the keyframe animation of the animation library fork that the ad SDK ships (no registry serves it).
package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.List;

/** A value animated over progress 0..1; tells its listeners when progress moves; a value callback overrides it. */
public abstract class BaseKeyframeAnimation<K, A> {
    public interface AnimationListener {
        void onValueChanged();
    }

    private final List<AnimationListener> listeners = new ArrayList<>();
    protected float progress;
    protected LottieValueCallback<A> valueCallback;

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        for (AnimationListener listener : listeners) {
            listener.onValueChanged();
        }
    }

    public void setValueCallback(LottieValueCallback<A> valueCallback) {
        this.valueCallback = valueCallback;
    }

    public A getValue() {
        return valueCallback != null ? valueCallback.getValue(progress) : getValue(progress);
    }

    protected abstract A getValue(float progress);
}
