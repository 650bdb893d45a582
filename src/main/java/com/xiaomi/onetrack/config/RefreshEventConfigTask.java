package com.xiaomi.onetrack.config;

import java.util.ArrayList;

/**
 * Run by the config handler for a message that DelayedEventTask sent: the message names an event whose
 * config has a newer version on the server; fetches it and clears the event's pending flag.
 */
public class RefreshEventConfigTask implements Runnable {
    public final CloudConfigManager.ConfigHandler handler;
    public final String eventName;

    public RefreshEventConfigTask(CloudConfigManager.ConfigHandler handler, String eventName) {
        this.handler = handler;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        ArrayList<String> eventIds = new ArrayList<>();
        eventIds.add(eventName);
        CloudConfigManager.refreshConfig(eventIds);
        CloudConfigManager.getFlagMap().remove(eventName);
    }
}
