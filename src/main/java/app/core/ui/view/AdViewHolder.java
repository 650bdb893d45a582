/*
 * A shared singleton that builds a full-width FrameLayout, tagged with the caller's key, and lays
 * it at the bottom of the top activity for a banner to go into.
 */
package app.core.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.sdk.bootstrap.SdkManager;

/** Puts a banner container at the bottom of the activity on top. */
public final class AdViewHolder {
    private static final AdViewHolder instance = new AdViewHolder();

    public static AdViewHolder getInstance() {
        return instance;
    }

    public FrameLayout createContainer(String key) {
        Activity activity = SdkManager.getInstance().getTopActivity();
        // With no top activity from the SDK manager, nothing is built and callers get null.
        if (activity == null) {
            return null;
        }
        FrameLayout container = new FrameLayout(activity);
        container.setTag(key);
        // addContentView adds the container over the existing content instead of replacing it, at
        // wrap-content height on the bottom edge.
        activity.addContentView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return container;
    }
}
