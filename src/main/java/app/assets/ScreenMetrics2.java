package app.assets;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels. */
public class ScreenMetrics2 {

    public static IntPair getMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
