/*
 * Keeps the tracker's persisted state in one private SharedPreferences file: the fetched cloud
 * config with its version and expiry, the key config and its time, an event time, and a random
 * per-install fingerprint. It also reads the app's name and version from the package manager. Each
 * write uses apply, so it goes to disk asynchronously while a read right after already sees the
 * new value. Reads give the empty text or 0 when nothing has been stored.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.xiaomi.onetrack.event2.AppContext;

import java.util.UUID;

/** The tracker's stored state: fetched config and its expiry, the key config, the device fingerprint. */
public class PrefsUtil {
    private static final String PREFS_NAME = "event_tracking";
    private static final String KEY_CLOUD_CONFIG = "cloud_config";
    private static final String KEY_CONFIG_VERSION = "cloud_config_version";
    private static final String KEY_EXPIRE_TIME = "cloud_config_expire";
    private static final String KEY_KEY_CONFIG = "key_config";
    private static final String KEY_KEY_CONFIG_TIME = "key_config_time";
    private static final String KEY_FINGERPRINT = "fingerprint";
    private static final String KEY_TIME = "event_time";

    /**
     * Fetched on every call, so AppContext must hold a context before any method here runs.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static PackageInfo packageInfo() {
        // Any failure, including a missing package, is logged and turned into null so that callers
        // can fall back.
        try {
            Context context = AppContext.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Logger.warn("PrefsUtil", "package info: " + e);
            return null;
        }
    }

    public static String getAppName() {
        Context context = AppContext.getContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        // Without package info the version is the empty text.
        return info == null ? "" : info.versionName;
    }

    /**
     * Synchronized so that two threads which both find no fingerprint don't each make and store a
     * different UUID; the first call stores one and later calls return it.
     */
    public static synchronized String getFingerprint() {
        String fingerprint = prefs().getString(KEY_FINGERPRINT, "");
        // Empty is the lookup's default, meaning no fingerprint has been stored yet.
        if (fingerprint.isEmpty()) {
            fingerprint = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_FINGERPRINT, fingerprint).apply();
        }
        return fingerprint;
    }

    public static String getCloudConfig() {
        return prefs().getString(KEY_CLOUD_CONFIG, "");
    }

    public static void saveConfig(String config) {
        prefs().edit().putString(KEY_CLOUD_CONFIG, config).apply();
    }

    public static void saveVersion(String version) {
        prefs().edit().putString(KEY_CONFIG_VERSION, version).apply();
    }

    public static long getExpireTime() {
        // Reads 0 until setExpireTime has stored a value.
        return prefs().getLong(KEY_EXPIRE_TIME, 0L);
    }

    public static void setExpireTime(long time) {
        prefs().edit().putLong(KEY_EXPIRE_TIME, time).apply();
    }

    public static String getKeyConfig() {
        return prefs().getString(KEY_KEY_CONFIG, "");
    }

    public static void setKeyConfig(String config) {
        prefs().edit().putString(KEY_KEY_CONFIG, config).apply();
    }

    public static void setKeyConfigTime(long time) {
        prefs().edit().putLong(KEY_KEY_CONFIG_TIME, time).apply();
    }

    public static void setTime(long time) {
        prefs().edit().putLong(KEY_TIME, time).apply();
    }
}
