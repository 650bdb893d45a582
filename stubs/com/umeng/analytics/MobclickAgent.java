/*
 * Stand-in for the analytics vendor's event agent (no registry serves it): sends nothing, keeps each
 * event that it is given, in order, so that a caller can read what was reported.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    /** One reported event: its id and its values (empty for a plain event). */
    public static final class Event {
        public final String id;
        public final Map<String, Object> values;

        Event(String id, Map<String, Object> values) {
            this.id = id;
            this.values = values;
        }
    }

    public static final List<Event> events = new ArrayList<>();
    public static PageMode pageMode = PageMode.AUTO;

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, new HashMap<>()));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        events.add(new Event(eventId, new HashMap<>(values)));
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
