package com.xiaomi.onetrack.db;

/** Writes one event to the offline cache file, off the caller's thread. */
public class EventTask implements Runnable {
    public final String event;
    public final String params;

    public EventTask(String event, String params) {
        this.event = event;
        this.params = params;
    }

    @Override
    public void run() {
        EventCache.cacheEvent(event, params);
    }
}
