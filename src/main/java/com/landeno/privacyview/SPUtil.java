/*
 * Reads and writes typed values in a private SharedPreferences file named "privacy". Both get and
 * put pick the SharedPreferences call by the runtime type of the value: Long and Boolean keep
 * their own type, and anything else is treated as a string.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed values in the app's own preferences file; the default value's type picks the getter. */
public class SPUtil {
    private static final String FILE = "privacy";

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Any default that is neither Long nor Boolean must be a String or null here. A null
        // default returns null when the key is absent.
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types are stored as String.valueOf text, so an Integer 5 is saved as "5" and
            // must be read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
