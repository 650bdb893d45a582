package app.config2;

import android.view.View;

public class LayoutHelper {
    /** Lays the view out again once it is on screen, so that an added media view takes its size. */
    public static void awaitLayout(View view) {
        view.post(view::requestLayout);
    }
}
