package com.talmetec;

import java.util.Map;

import com.obvara.EventTracker;

/** The event tracker under the name that the ad overlay calls. */
public final class EventReporter {
    private EventReporter() {}

    public static void trackEventWithMap(String label, Map<String, Object> attrs) {
        EventTracker.trackEventWithMap(label, attrs);
    }
}
