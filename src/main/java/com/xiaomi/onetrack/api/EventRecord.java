/*
 * Immutable record of one event handed over by another app or plug-in. It carries that app's own
 * id, name, version and channel rather than the host's, and every field is set once by the
 * constructor and only read through getters.
 */
package com.xiaomi.onetrack.api;

/** An event that another app or plug-in recorded and hands to this tracker, with its own app identity. */
public class EventRecord {
    private final String eventName;
    private final String appId;
    private final String appName;
    private final String appVersion;
    private final String channel;
    /**
     * Time of the event as the caller supplied it; nothing here converts or checks it.
     */
    private final long eventTime;

    public EventRecord(String eventName, String appId, String appName, String appVersion, String channel, long eventTime) {
        this.eventName = eventName;
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
        this.channel = channel;
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public long getEventTime() {
        return eventTime;
    }
}
