package app.platform.ads.overlay;

import android.app.Activity;
import android.view.ViewGroup;

import app.sdk.bootstrap.SdkManager;

/** Gives the ad layer the screen that an ad with no container of its own is shown on. */
public class AdManagerFactory {
    private static final AdManagerFactory instance = new AdManagerFactory();

    public static AdManagerFactory getInstance() {
        return instance;
    }

    /** The content of the activity on top, which every kind of ad shares. */
    public ViewGroup getContainer(String kind) {
        Activity activity = SdkManager.getInstance().getTopActivity();
        return activity.findViewById(android.R.id.content);
    }
}
