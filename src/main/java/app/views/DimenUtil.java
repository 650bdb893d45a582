package app.views;

import android.app.Activity;

public class DimenUtil {

    /** The width of a view that spans at most the given width (the screen's shorter side) on this activity. */
    public static int computeWidth(Activity activity, int maxWidth) {
        return Math.min(maxWidth, activity.getResources().getDisplayMetrics().widthPixels);
    }
}
