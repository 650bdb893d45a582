package app.assets;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.bootstrap.SdkManager;

/**
 * The app's key-value store: one preferences file of the running application. Like a typeless store, a key
 * read as another type than it holds reads as absent.
 */
public class MmkvStore {

    public static SharedPreferences getMMKV() {
        return SdkManager.getInstance().getContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        Object value = getMMKV().getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static void putString(String key, String value) {
        getMMKV().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        Object value = getMMKV().getAll().get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public static void putInt(String key, int value) {
        getMMKV().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        Object value = getMMKV().getAll().get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public static void putLong(String key, long value) {
        getMMKV().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Object value = getMMKV().getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
