package app.ads.common.assets.view;

import android.app.Activity;
import android.content.res.Configuration;

public class ViewUtils {
    /** Whether the activity runs on a large screen. */
    public static boolean isTablet(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
