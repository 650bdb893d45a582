package app.ads.overlay;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import java.util.HashMap;

import app.ad.nativead.view.NativeAdData;
import app.assets.LogHelper;
import app.sdk.bootstrap.SdkManager;
import app.views.ViewHelper;

/** The ad host's shared state: the loaded native ad of each item, and the positions that want a new request. */
public class ConfigHolder {
    private static final ConfigHolder instance = new ConfigHolder();

    /** Positions whose ad failed after load, with the count of failures: the host requests them anew. */
    public final HashMap<String, Integer> requests = new HashMap<>();

    /** The settings that the ad host handed with the ad source. */
    private final HashMap<String, String> config = new HashMap<>();

    public static ConfigHolder getInstance() {
        return instance;
    }

    public HashMap<String, String> getConfig() {
        return config;
    }

    public Application getApplication() {
        return SdkManager.getInstance().getApplication();
    }

    /** The native ad loaded for the item, or null. */
    public NativeAdData findNativeAd(AdItem item) {
        return item.getNativeAd();
    }

    /** The host's wrap layout of a placement: the view of the top activity tagged with its key; null when none. */
    public FrameLayout findLayout(String key) {
        Activity activity = SdkManager.getInstance().getTopActivity();
        return activity == null ? null : (FrameLayout) activity.getWindow().getDecorView().findViewWithTag(key);
    }

    public void removeLayout(String key) {
        ViewHelper.removeView(findLayout(key));
    }

    public void reportRequest(String key) {
        requests.merge(key, 1, Integer::sum);
        LogHelper.logDebug("ConfigHolder", key);
    }
}
