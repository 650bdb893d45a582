package app.ad.nativead.core;

import java.util.HashMap;

import app.assets.LogHelper;

/**
 * The report side of a native ad (its item): the values set as its views are registered, handed on by
 * {@link #refresh()}; a released ad has priority -1 and takes no more values. Its kind (type, sub type, source
 * and source type) picks the view that shows it.
 */
public abstract class AdInfo {
    private final HashMap<String, String> params = new HashMap<>();
    private int priority;
    private boolean videoAd;
    private String style = "";
    private String placement = "";
    private String content = "";
    private int templateType;
    private String type = "";
    private int subType;
    private String source = "";
    private String sourceType = "";
    private final HashMap<String, String> extras = new HashMap<>();

    public abstract int getId();

    public abstract String getPlacementId();

    public abstract void reportError(String step, String reason);

    public String getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getSource() {
        return source;
    }

    public String getSourceType() {
        return sourceType;
    }

    public AdInfo setKind(String type, int subType, String source, String sourceType) {
        this.type = type;
        this.subType = subType;
        this.source = source;
        this.sourceType = sourceType;
        return this;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void setExtra(String key, String value) {
        extras.put(key, value);
    }

    /** Takes the close info (the extras) that the host handed with a close of this ad. */
    public void updateClose(AdInfo closed) {
        extras.putAll(closed.extras);
    }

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

    public int getTemplateType() {
        return templateType;
    }

    public String getAdSource() {
        return source;
    }

    public abstract void reportError(String step, String reason, String code, String message);

    public void logError(String step, String reason) {
        reportError(step, reason);
    }

    /** The ad's look as the host asks for it: template type, style, placement and content. */
    public AdInfo setLook(int templateType, String style, String placement, String content) {
        this.templateType = templateType;
        this.style = style;
        this.placement = placement;
        this.content = content;
        return this;
    }
}
