package app.ad.nativead.overlay;

import android.app.Activity;

import app.ads.overlay.AdContext;

/** Where a native ad's view is shown: the ad context of the activity that it goes on. */
public class AdContent extends AdContext {
    public AdContent(Activity activity) {
        super(activity);
    }
}
