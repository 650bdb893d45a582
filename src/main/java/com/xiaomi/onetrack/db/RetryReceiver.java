package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/** The retry handler's receiver: on its action, restarts the handler's scheduled uploads (StartupTask). */
public class RetryReceiver extends BroadcastReceiver {
    public final RetryHandler handler;

    public RetryReceiver(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new StartupTask(this));
    }
}
