package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.config.GlobalConfigManager;

/** Started by the retry handler: refreshes the global config (upload intervals) when it is stale. */
public class ScheduleTask implements Runnable {
    public final RetryHandler handler;

    public ScheduleTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        GlobalConfigManager.refresh();
    }
}
