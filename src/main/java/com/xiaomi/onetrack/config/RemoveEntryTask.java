/*
 * Runnable that deletes the item stored under key from the shared CloudConfigStore instance.
 */
package com.xiaomi.onetrack.config;

/** Deletes one event's stored cloud config. */
public class RemoveEntryTask implements Runnable {
    public final String key;

    public RemoveEntryTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        CloudConfigStore.getInstance().deleteItem(key);
    }
}
