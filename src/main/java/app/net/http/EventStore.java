/*
 * Lazily created singleton that reads counters and flags from Prefs and hands event sending and
 * listener registration to UsageTracker. Each read method builds its preference key by putting a
 * prefix from a string decoder in front of the caller's key. A missing entry yields 0, false or -1
 * depending on the method.
 */
package app.net.http;

import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.net.base.core.util.Prefs;

public class EventStore {
    public static EventStore instance;

    public int readInt(String key) {
        return Prefs.getInt(StringDecoder.decryptString(new byte[]{}, 105) + key, 0);
    }

    public boolean readBoolean(String key) {
        return Prefs.getBoolean(StringDecoder.decryptString(new byte[]{}, 28) + key, false);
    }

    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> data);
    }

    public int readCount(String eventName) {
        return Prefs.getInt(StringDecryptor.decryptString(new byte[]{}, 222) + eventName, 0);
    }

    public void sendEvents(ArrayList<String> ids) {
        UsageTracker.getInstance().setEventNames(ids);
    }

    public void sendEvent(String name, HashMap<String, String> data) {
        UsageTracker.getInstance().trackEvent(name, data);
    }

    public long readLong(String key) {
        // The default of -1 rather than 0 keeps a missing long distinguishable from a stored zero.
        return Prefs.getLong(StringDecoder.decryptString(new byte[]{}, 3) + key, -1L);
    }

    public static EventStore getInstance() {
        // Created on the first call; later calls return the same object held in the public static
        // field.
        if (instance == null) {
            instance = new EventStore();
        }
        return instance;
    }

    public void addListener(EventListener listener) {
        UsageTracker.getInstance().setListener(listener);
    }
}
