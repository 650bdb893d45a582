package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

/** Collects the glue's statistics (counts, clicks, page views) with the current fuid, newest last. */
public class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();
    private static final int MAX_EVENTS = 200;
    private final List<String> events = new ArrayList<>();
    private String fuid;

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackNum(OneTrackNumBean bean) {
        record("num", bean);
    }

    public void trackClick(OneTrackEventBean bean) {
        record("click", bean);
    }

    public void trackPV(OneTrackEventBean bean) {
        record("pv", bean);
    }

    public synchronized void updateFuid(String fuid) {
        this.fuid = fuid;
    }

    /** The recorded events, oldest first. */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    private synchronized void record(String kind, Object bean) {
        String line = kind + " " + bean + " fuid=" + fuid;
        Logger.d(Logger.DEF_TAG, line);
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add(line);
    }
}
