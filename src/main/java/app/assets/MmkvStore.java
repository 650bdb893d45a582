package app.assets;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.bootstrap.SdkManager;

/**
 * The app's key-value store: one preferences file of the running application. Like a typeless store, a key
 * read as another type than it holds reads as absent.
 */
public class MmkvStore {

    static SharedPreferences prefs() {
        return SdkManager.getInstance().getContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    /** The store as an instance, read and written by key. */
    public static Store getMMKV() {
        return new Store();
    }

    public static class Store {
        public String getString(String key, String defaultValue) {
            return MmkvStore.getString(key, defaultValue);
        }

        public void putString(String key, String value) {
            MmkvStore.putString(key, value);
        }
    }

    public static String getString(String key, String defaultValue) {
        Object value = prefs().getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        Object value = prefs().getAll().get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        Object value = prefs().getAll().get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Object value = prefs().getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
