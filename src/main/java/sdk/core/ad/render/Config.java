/*
 * Wraps one AdItem and forwards every read and write of its render settings, counts and identity
 * to that item, so the views always see the item's current values. Failures are handed to the item
 * through reportFailure, and the template type is the only value converted to text here.
 */
package sdk.core.ad.render;

import app.ads.overlay.AdItem;

/** A native ad's render settings, as text, read from its item: the views place and style themselves by them. */
public class Config {
    private final AdItem item;

    public Config(AdItem item) {
        this.item = item;
    }

    public AdItem getItem() {
        return item;
    }

    /**
     * getConfig and fetchConfig both return the item's value for the key.
     */
    public String getConfig(String key) {
        return item.getConfig(key);
    }

    public String fetchConfig(String key) {
        return item.getConfig(key);
    }

    public void putConfig(String key, String value) {
        item.putConfig(key, value);
    }

    public int getInteractCount(String key) {
        return item.getInteractCount(key);
    }

    public String getStyle() {
        return item.getStyle();
    }

    public String getPlacement() {
        return item.getPlacement();
    }

    public String getContent() {
        return item.getContent();
    }

    /**
     * The item's template type becomes text through String.valueOf.
     */
    public String getTemplateType() {
        return String.valueOf(item.getTemplateType());
    }

    public String getSlotId() {
        return item.getSlotId();
    }

    public void reportFailure(String step, String reason, String code, String message) {
        item.reportError(step, reason, code, message);
    }
}
