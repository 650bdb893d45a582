// Stand-in for the composition of the animation library fork that the ad SDK ships (no registry serves it).
package com.xiaomi.ad.mediation.sdk;

import com.bytedance.adsdk.lottie.d.d.tg;

import java.util.ArrayList;
import java.util.List;

/** An animation's layer models and timing: b() duration in frames, j() start frame, i() frame rate. */
public class LottieComposition {
    private final List<tg> layers = new ArrayList<>();
    private final float startFrame;
    private final float endFrame;
    private final float frameRate;

    public LottieComposition(float startFrame, float endFrame, float frameRate) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
    }

    public List<tg> getLayers() {
        return layers;
    }

    public float b() {
        return endFrame - startFrame;
    }

    public float j() {
        return startFrame;
    }

    public float i() {
        return frameRate;
    }
}
