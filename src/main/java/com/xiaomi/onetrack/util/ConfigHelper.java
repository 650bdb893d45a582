/*
 * Keeps four server addresses in one private shared-preferences file, fetched through the
 * application context on every call. updateConfig copies the known keys found in a JSON object,
 * and each getter returns the stored text or an empty string.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.event2.AppContext;

import org.json.JSONObject;

/**
 * The tracker's server addresses: settings kept in prefs, changed by the server's own config
 * (updateConfig) or by the host. Unset, an address is empty and a request to it fails.
 */
public class ConfigHelper {
    public static final String KEY_UPLOAD_URL = "upload_url";
    public static final String KEY_CONFIG_URL = "config_url";
    public static final String KEY_SERVER_URL = "server_url";
    public static final String KEY_KEY_URL = "key_url";
    private static final String PREFS_NAME = "event_tracking_servers";
    private static final ConfigHelper INSTANCE = new ConfigHelper();

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void updateConfig(JSONObject config) {
        SharedPreferences.Editor editor = prefs().edit();
        // Only these four keys are copied; keys missing from config keep their stored values, and
        // any other keys in config are ignored.
        for (String key : new String[]{KEY_UPLOAD_URL, KEY_CONFIG_URL, KEY_SERVER_URL, KEY_KEY_URL}) {
            if (config.has(key)) {
                editor.putString(key, config.optString(key));
            }
        }
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // getters called right after see the new values.
        editor.apply();
    }

    public String getUploadUrl() {
        return prefs().getString(KEY_UPLOAD_URL, "");
    }

    public String getConfigUrl() {
        return prefs().getString(KEY_CONFIG_URL, "");
    }

    public String getServerUrl() {
        return prefs().getString(KEY_SERVER_URL, "");
    }

    public String getKeyUrl() {
        return prefs().getString(KEY_KEY_URL, "");
    }
}
