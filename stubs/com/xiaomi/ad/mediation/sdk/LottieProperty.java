// Stand-in for the property keys of the animation library fork that the ad SDK ships (no registry serves it).
package com.xiaomi.ad.mediation.sdk;

/** Keys of the values that a value callback may replace. */
public class LottieProperty {
    public static final Float TIME_REMAP = 11f;
}
