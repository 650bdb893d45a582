// Stand-in for the layer model of the animation library fork that the ad SDK ships (no registry serves it).
package com.bytedance.adsdk.lottie.d.d;

import com.xiaomi.ad.mediation.sdk.AnimatableFloatValue;
import com.xiaomi.ad.mediation.sdk.LottieComposition;

import java.util.List;

/**
 * One layer of a composition: id h(), parent id b(), matte type v(), size q() x x(), name r(), start
 * progress d(), time stretch a(), time remap m(), composition f(); a solid colour, or child models (a precomp).
 */
public class tg {
    public enum MatteType {NONE, ADD, INVERT}

    public final long id;
    public final long parentId;
    public final String name;
    public final int color;
    public final float width;
    public final float height;
    public final LottieComposition composition;
    public MatteType matteType = MatteType.NONE;
    public float startProgress;
    public float timeStretch = 1f;
    public AnimatableFloatValue timeRemap;
    public List<tg> children;

    public tg(LottieComposition composition, long id, long parentId, String name, int color, float width, float height) {
        this.composition = composition;
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.color = color;
        this.width = width;
        this.height = height;
    }

    public long h() {
        return id;
    }

    public long b() {
        return parentId;
    }

    public MatteType v() {
        return matteType;
    }

    public float q() {
        return width;
    }

    public float x() {
        return height;
    }

    public String r() {
        return name;
    }

    public float d() {
        return startProgress;
    }

    public float a() {
        return timeStretch;
    }

    public AnimatableFloatValue m() {
        return timeRemap;
    }

    public LottieComposition f() {
        return composition;
    }
}
