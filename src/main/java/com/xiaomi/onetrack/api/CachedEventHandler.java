package com.xiaomi.onetrack.api;

/** Takes the events that the offline cache replays. */
public interface CachedEventHandler {
    void handleEvent(String eventName, String params);
}
