package com.xiaomi.onetrack.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The ping scheduler's receiver: on its action, has the scheduler check the network and upload (message 10). */
public class SchedulerReceiver extends BroadcastReceiver {
    private static final int MSG_CHECK_UPLOAD = 10;
    public final EventScheduler scheduler;

    public SchedulerReceiver(EventScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventScheduler.getHandler(scheduler).sendEmptyMessage(MSG_CHECK_UPLOAD);
    }
}
