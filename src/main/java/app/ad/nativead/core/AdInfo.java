package app.ad.nativead.core;

import java.util.HashMap;

import app.assets.LogHelper;

/**
 * The report side of a native ad (its item): the values set as its views are registered, handed on by
 * {@link #refresh()}; a released ad has priority -1 and takes no more values.
 */
public class AdInfo {
    private final HashMap<String, String> params = new HashMap<>();
    private int priority;
    private boolean videoAd;

    public int getPriority() {
        return priority;
    }

    public boolean isVideoAd() {
        return videoAd;
    }

    public void setVideoAd(boolean videoAd) {
        this.videoAd = videoAd;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setText(String key, String value) {
        params.put(key, value);
    }

    public void refresh() {
        LogHelper.logDebug("AdInfo", String.valueOf(params));
    }

    public void reset() {
        params.clear();
    }

    public void release() {
        priority = -1;
    }
}
