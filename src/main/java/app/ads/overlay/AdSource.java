package app.ads.overlay;

import android.app.Activity;

/** An ad source that the ad host loads and asks to load, open, check and close ads. */
public abstract class AdSource {

    public abstract String getName();

    public boolean init(Activity activity) {
        return activity != null;
    }

    public abstract void loadAdSource(AdSourceParam param);

    public abstract void loadAD(AdItem item);

    public abstract void openAD(AdItem item, AdContext context);

    public abstract void checkAD(AdItem item);

    public abstract void closeAD(AdItem item);

    public abstract void clearTimeOutAd(AdItem item);

    /** A source that shows no splash of its own leaves this as it is. */
    public void openSplash(String key, String url, String resolution, String name) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }
}
