package app.ads.overlay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Where the ad host shows an ad: its activity, and the screen that an ad's view is put on. */
public class AdContext {
    private final Activity activity;

    public AdContext() {
        this(null);
    }

    public AdContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Puts an ad's view over the activity's content, placed by its own layout params. */
    public void showView(View view, String kind) {
        ((ViewGroup) getActivity().findViewById(android.R.id.content)).addView(view);
    }

    public void addView(View view, String kind) {
        showView(view, kind);
    }

    public void showInContainer(FrameLayout container, String kind) {
        showView(container, kind);
    }
}
