package ad.core.common.util.view;

import android.view.View;

import app.views.ViewHelper;

/** Takes an ad's container off the screen: {@link ViewHelper#removeView} under the name the template ad calls. */
public class AdContainerProvider extends ViewHelper {

    public static void removeContainer(View container) {
        removeView(container);
    }
}
