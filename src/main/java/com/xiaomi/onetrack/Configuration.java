/*
 * Carries the host app's identity into the tracker. The app id and channel are fixed at
 * construction, and the setters return this so calls can be chained. Mode starts as APP and
 * international starts false.
 */
package com.xiaomi.onetrack;

/** What the host app tells the tracker about itself when it creates it. */
public class Configuration {
    private final String appId;
    private final String channel;
    private String adEventAppId;
    private String pluginId;
    private boolean international;
    private OneTrack.Mode mode = OneTrack.Mode.APP;

    public Configuration(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
        // The ad event app id starts equal to the app id, so trackAd uses it unless
        // setAdEventAppId replaces it.
        this.adEventAppId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public Configuration setAdEventAppId(String adEventAppId) {
        this.adEventAppId = adEventAppId;
        return this;
    }

    public String getPluginId() {
        return pluginId;
    }

    public boolean isInternational() {
        return international;
    }

    public Configuration setInternational(boolean international) {
        this.international = international;
        return this;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }
}
