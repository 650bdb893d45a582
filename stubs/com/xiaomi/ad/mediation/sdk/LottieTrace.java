// Stand-in for the tracing helper of the animation library fork that the ad SDK ships (no registry serves it).
package com.xiaomi.ad.mediation.sdk;

import android.os.Trace;

/** Marks drawing sections in the system trace. */
public class LottieTrace {
    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection(String name) {
        Trace.endSection();
    }
}
