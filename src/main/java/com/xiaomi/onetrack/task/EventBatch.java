package com.xiaomi.onetrack.task;

import com.xiaomi.onetrack.event.EventRecord;

import java.util.ArrayList;

/** One page of due tracking-URL pings; last is set when the store has no more rows after it. */
public class EventBatch {
    public final int count;
    public final ArrayList<EventRecord> events;
    public final boolean last;

    public EventBatch(int count, ArrayList<EventRecord> events, boolean last) {
        this.count = count;
        this.events = events;
        this.last = last;
    }
}
