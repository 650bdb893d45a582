/*
 * Runs on an executor with a database and an event. The static insertEvent gets the database
 * passed explicitly, and scheduling comes only after every row is written.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.event.AdTrackingEvent;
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
        // Other event kinds, and ad events with no parsed list, do nothing here, not even
        // scheduling.
        if (!(event instanceof AdTrackingEvent) || ((AdTrackingEvent) event).getEvents() == null) {
            return;
        }
        for (EventRecord record : ((AdTrackingEvent) event).getEvents()) {
            EventDatabase.insertEvent(database, record);
        }
        EventScheduler.getInstance().scheduleUpload();
    }
}
