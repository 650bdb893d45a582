package app.events;

import java.util.HashMap;

/** Where the game hands in its own event listener; crash breadcrumbs are reported to it. */
public class EventBridge {
    public static Listener listener;

    public interface Listener {
        void reportEvent(String eventName, HashMap<String, Object> params);
    }
}
