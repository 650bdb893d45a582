package app.platform.sdk.util.view;

import android.view.ViewGroup;

import app.views.ViewHelper;

public class ViewUtils {

    /** Empties a container and takes it off the screen; a container never made is left as it is. */
    public static void removeViews(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
            ViewHelper.removeView(container);
        }
    }
}
