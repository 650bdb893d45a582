package app.assets;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.bootstrap.SdkManager;

/**
 * Values kept by key in a named preferences file of the running application. Like {@link MmkvStore}, a key
 * read as another type than it holds reads as absent.
 */
public class PrefsStore {

    static SharedPreferences prefs(String name) {
        return SdkManager.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key, String name) {
        return prefs(name).contains(key);
    }

    public static long getLong(String key, String name, long defaultValue) {
        Object value = prefs(name).getAll().get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public static void putLong(String key, String name, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public static String getString(String key, String name, String defaultValue) {
        Object value = prefs(name).getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static void putString(String key, String name, String value) {
        prefs(name).edit().putString(key, value).apply();
    }
}
