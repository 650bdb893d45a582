package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.event.EventBatch;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.task.EventScheduler;

/** Stores the tracking URLs of an ad event, one row each, then schedules their pings. */
public class CallbackTask implements Runnable {
    public final EventDatabase database;
    public final EventData event;

    public CallbackTask(EventDatabase database, EventData event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        if (!(event instanceof EventBatch) || ((EventBatch) event).getEvents() == null) {
            return;
        }
        for (EventRecord record : ((EventBatch) event).getEvents()) {
            EventDatabase.insertEvent(database, record);
        }
        EventScheduler.getInstance().scheduleUpload();
    }
}
