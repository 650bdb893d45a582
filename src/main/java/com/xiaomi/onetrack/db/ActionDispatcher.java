package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/** Receives the event store's two actions and hands each to an ActionReceiverTask off the main thread. */
public class ActionDispatcher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new ActionReceiverTask(this, intent));
    }
}
