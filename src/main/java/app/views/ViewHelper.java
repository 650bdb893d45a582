package app.views;

import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {

    /** Takes a view off the screen: out of its parent, if it has one. */
    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
