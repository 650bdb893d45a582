package com.xiaomi.onetrack.db;

import org.json.JSONArray;

import java.util.ArrayList;

/** One page of stored events for upload, with their row ids; the page reader passes whether it reached the end. */
public class CacheBatch {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean hasMore;

    public CacheBatch(JSONArray events, int count, ArrayList<Long> ids, boolean end) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.hasMore = !end;
    }
}
