/*
 * Sends named events to the AnalyticsAgent, tagged with the SdkManager application. trackEvent
 * sends a plain event unless the name matches one decoded string. When it matches, trackEvent
 * first builds a map of four ConfigReader values stored under decoded keys. The other two senders
 * pass a map supplied by the caller. Failures inside their try blocks are caught as Throwable and
 * printed, not rethrown.
 */
package com.obvara;

import android.text.TextUtils;

import com.talmetec.core.api.AnalyticsAgent;
import com.config.ConfigReader;

import java.util.HashMap;
import java.util.Map;

import app.sdk.bootstrap.SdkManager;
import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public final class EventTracker {
    private static boolean enabled;

    private EventTracker() {}

    public static void trackEvent(String name) {
        HashMap<String, String> map;
        try {
            // TextUtils.equals accepts null on either side, so a null name does not throw here.
            if (!TextUtils.equals(name, StringDecoder.decode(new byte[]{}, 201))) {
                AnalyticsAgent.getInstance().event(SdkManager.getInstance().getApplication(), name);
                return;
            }
            map = new HashMap<String, String>();
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        // Each value is read in its own try. If any read fails, the method returns before the
        // event is sent, so a partly built map is never reported.
        String key = StringDecryptor.decryptString(new byte[]{}, 203);
        try {
            map.put(key, ConfigReader.readValue(StringDecoder.decode(new byte[]{}, 104)));
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String key1 = StringDecryptor.decryptString(new byte[]{}, 127);
        try {
            map.put(key1, ConfigReader.readValue(StringDecoder.decode(new byte[]{}, 65)));
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String key2 = StringDecoder.decode(new byte[]{}, 162);
        try {
            map.put(key2, ConfigReader.readValue(StringDecoder.decode(new byte[]{}, 185)));
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String key3 = StringDecryptor.decryptString(new byte[]{}, 69);
        try {
            map.put(key3, ConfigReader.readValue(StringDecoder.decode(new byte[]{}, 91)));
            // This is reached only after all four puts succeed. If two decoded keys were equal,
            // the later value would replace the earlier one.
            AnalyticsAgent.getInstance().event(SdkManager.getInstance().getApplication(), name, map);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void readFlag() {
        // the flag is read but not used
        boolean value = enabled;
    }

    public static void trackEventWithMap(String label, Map<String, Object> attrs) {
        try {
            // A null attrs still sends the event, with an empty map.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            if (attrs != null) {
                for (String key : attrs.keySet()) {
                    Object val = attrs.get(key);
                    // Concatenating with "" converts each value to its String form. For example, a
                    // value of 5 becomes "5", and a null value becomes the text "null" rather than
                    // being dropped.
                    hashMap.put(key, "" + val);
                }
            }
            AnalyticsAgent.getInstance().event(SdkManager.getInstance().getApplication(), label, hashMap);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void trackEventStringMap(String evtName, HashMap<String, String> props) {
        try {
            // props is passed on unchanged, with no null check or copy made here.
            AnalyticsAgent.getInstance().event(SdkManager.getInstance().getApplication(), evtName, props);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
