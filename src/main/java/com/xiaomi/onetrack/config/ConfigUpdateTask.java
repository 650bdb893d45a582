package com.xiaomi.onetrack.config;

/** Refreshes the global config (upload intervals) when stale. */
public class ConfigUpdateTask implements Runnable {
    @Override
    public void run() {
        GlobalConfigManager.refresh();
    }
}
