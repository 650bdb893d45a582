// Stand-in for the canvas helper of the animation library fork that the ad SDK ships (no registry serves it).
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Opens an offscreen layer over the rect, composited with the paint on restore. */
public class CanvasUtils {
    public static int saveLayerCompat(Canvas canvas, RectF rect, Paint paint) {
        return canvas.saveLayer(rect, paint);
    }
}
