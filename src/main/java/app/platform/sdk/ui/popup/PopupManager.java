package app.platform.sdk.ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Makes the cover that hides the game while a splash ad is on screen. */
public class PopupManager {
    private static final PopupManager instance = new PopupManager();

    public static PopupManager getInstance() {
        return instance;
    }

    /** A plain dark cover; a clickable one keeps taps from the game beneath it. */
    public View createView(Activity activity, boolean clickable) {
        if (activity == null) {
            return null;
        }
        View cover = new View(activity);
        cover.setBackgroundColor(Color.BLACK);
        cover.setClickable(clickable);
        return cover;
    }
}
