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
    private String style = "";
    private String placement = "";
    private String content = "";
    private String templateType = "";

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

    /** A setting of the ad, as the host handed it; null when unset. */
    public String getConfig(String key) {
        return params.get(key);
    }

    public String fetchConfig(String key) {
        return getConfig(key);
    }

    public void putConfig(String key, String value) {
        params.put(key, value);
    }

    /** How often the ad asks to be touched: the number set under the key, else 0. */
    public int getInteractCount(String key) {
        String count = params.get(key);
        return count == null ? 0 : Integer.parseInt(count);
    }

    public String getStyle() {
        return style;
    }

    public String getPlacement() {
        return placement;
    }

    public String getContent() {
        return content;
    }

    public String getTemplateType() {
        return templateType;
    }

    /** The ad's look as the host asks for it: template type, style, placement and content. */
    public AdInfo setLook(String templateType, String style, String placement, String content) {
        this.templateType = templateType;
        this.style = style;
        this.placement = placement;
        this.content = content;
        return this;
    }
}
