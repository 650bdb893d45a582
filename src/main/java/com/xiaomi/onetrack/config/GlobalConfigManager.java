/*
 * Fetches and keeps the server's global config, whose entries set upload intervals by level.
 * schedule runs refresh on the task executor, and refresh posts device and app details to the
 * config server only when the network is up and the saved config is missing or its expiry is out
 * of range. A response with status 0 is saved to preferences, empties intervalCache and sets the
 * next expiry. On its next call, getIntervals rebuilds the cache from the saved config and falls
 * back to built-in defaults.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigHelper;
import com.xiaomi.onetrack.util.DeviceStateUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class GlobalConfigManager {
    private static final String versionKey;
    /**
     * Level-to-interval map shared across threads. Empty means it must be rebuilt from the saved
     * config, and applyConfig forces that by clearing it.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache;
    private static final String intervalKey;
    /**
     * 48 hours in milliseconds; an expiry further ahead than this counts as invalid and triggers a
     * refresh.
     */
    private static final long expireMs = 172800000;
    private static final String logTag;
    private static final String timestampKey;
    public static final String configKey;

    public static void schedule() {
        TaskExecutor.execute(new ConfigUpdateTask());
    }

    public static void refresh() {
        if (shouldUpdate()) {
            requestConfig();
        } else {
            Logger.debug(StringDecoder.decryptString(new byte[]{}, 190), StringDecoder.decryptString(new byte[]{}, 245));
        }
    }

    /**
     * Returns the live cache when it has entries, so callers share it. Otherwise it reads the
     * saved config's array and keeps each entry whose key and interval are both positive.
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String cloudConfig = PrefsUtil.getCloudConfig();
            if (!TextUtils.isEmpty(cloudConfig)) {
                JSONArray entries = new JSONObject(cloudConfig).optJSONArray(StringDecryptor.decryptString(new byte[]{}, 193));
                // When the array is absent, entries is null and this call throws; the catch below
                // logs it, and the defaults are returned.
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    int key = entry.optInt(StringDecoder.decryptString(new byte[]{}, 39));
                    int interval = entry.optInt(StringDecoder.decryptString(new byte[]{}, 130));
                    // optInt gives 0 for a missing or non-numeric field, so such entries are
                    // skipped along with negative ones.
                    if (key > 0 && interval > 0) {
                        intervalCache.put(Integer.valueOf(key), Integer.valueOf(interval));
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decryptString(new byte[]{}, 201), StringDecryptor.decryptString(new byte[]{}, 10) + e.toString());
        }
        // Defaults are built fresh on each call and never cached, so a later successful parse
        // still takes effect.
        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    public static void forceUpdate() {
        requestConfig();
    }

    private static boolean shouldUpdate() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.warn(StringDecoder.decryptString(new byte[]{}, 190), StringDecoder.decryptString(new byte[]{}, 204));
            return false;
        }
        if (TextUtils.isEmpty(PrefsUtil.getCloudConfig())) {
            return true;
        }
        // Example: with the clock at T and the expiry at T plus 72 hours, the gap of 259200000 ms
        // exceeds expireMs, so a refresh happens although the expiry has not passed.
        long expireTime = PrefsUtil.getExpireTime();
        // expired, or set implausibly far in the future
        return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > expireMs;
    }

    /**
     * Stops before any network use when DeviceStateUtil.isDisabled returns true for this key. Only
     * IOException from the POST is caught, and a failed request leaves the saved config and expiry
     * as they were, so the next refresh tries again.
     */
    private static void requestConfig() {
        if (DeviceStateUtil.isDisabled(StringDecoder.decryptString(new byte[]{}, 188))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            params.put(StringDecryptor.decryptString(new byte[]{}, 47), OaidHelper.getInstance().getOaid(context));
            params.put(StringDecryptor.decryptString(new byte[]{}, 44), DeviceStateUtil.getDeviceState());
            params.put(StringDecoder.decryptString(new byte[]{}, 96), DeviceStateUtil.getNetworkState());
            params.put(StringDecryptor.decryptString(new byte[]{}, 100), DeviceStateUtil.isEnabled() ? StringDecoder.decryptString(new byte[]{}, 55) : StringDecryptor.decryptString(new byte[]{}, 155));
            params.put(StringDecoder.decryptString(new byte[]{}, 53), StringDecryptor.decryptString(new byte[]{}, 113));
            params.put(StringDecoder.decryptString(new byte[]{}, 135), AppContext.getPackageName());
            params.put(StringDecryptor.decryptString(new byte[]{}, 128), DeviceStateUtil.getBuildInfo());
            params.put(StringDecoder.decryptString(new byte[]{}, 55), DeviceUtil.getModel());
            params.put(StringDecoder.decryptString(new byte[]{}, 67), DeviceStateUtil.getSdkInfo());
            params.put(StringDecryptor.decryptString(new byte[]{}, 60), StringDecoder.decryptString(new byte[]{}, 161));
            String serverUrl = ConfigHelper.getInstance().getServerUrl();
            String response = HttpHelper.postForm(serverUrl, params, true);
            Logger.debug(StringDecoder.decryptString(new byte[]{}, 166), StringDecryptor.decryptString(new byte[]{}, 1) + serverUrl + StringDecryptor.decryptString(new byte[]{}, 51) + response);
            applyConfig(response);
        } catch (IOException e) {
            Logger.debug(StringDecoder.decryptString(new byte[]{}, 164), StringDecryptor.decryptString(new byte[]{}, 82) + e.toString());
        }
    }

    /**
     * Built-in intervals in milliseconds: key 1 is one second, key 2 fifteen seconds, and key 3
     * fifteen minutes.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 900000);
        return map;
    }

    private static void applyConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject response = new JSONObject(str);
            // Only a status of 0 counts as success; optInt also returns 0 when the field is
            // missing, so a body without it is accepted too.
            if (response.optInt(StringDecoder.decryptString(new byte[]{}, 171)) == 0) {
                // On success the next expiry is set whether or not data is present. At most it is
                // the current time plus 172799999 ms, just inside expireMs, so shouldUpdate does
                // not reject it as too far ahead.
                String version = response.optString(StringDecryptor.decryptString(new byte[]{}, 144));
                JSONObject data = response.optJSONObject(StringDecoder.decryptString(new byte[]{}, 31));
                if (data != null) {
                    JSONObject serverConfig = data.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 13));
                    if (serverConfig != null) {
                        ConfigHelper.getInstance().updateConfig(serverConfig);
                    }
                    // Saving before clearing means any getIntervals call after the clear reads the
                    // new config rather than the old one.
                    PrefsUtil.saveConfig(data.toString());
                    intervalCache.clear();
                    PrefsUtil.saveVersion(version);
                }
                // next refresh between one and two days from now
                PrefsUtil.setExpireTime(System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 180), StringDecryptor.decryptString(new byte[]{}, 33) + e.toString());
        }
    }

    static {
        logTag = StringDecryptor.decryptString(new byte[]{}, 124);
        configKey = StringDecoder.decryptString(new byte[]{}, 90);
        intervalKey = StringDecoder.decryptString(new byte[]{}, 35);
        timestampKey = StringDecryptor.decryptString(new byte[]{}, 172);
        versionKey = StringDecryptor.decryptString(new byte[]{}, 142);
        // Created here before any static method runs, so getIntervals can call it without a null
        // check.
        intervalCache = new ConcurrentHashMap<>();
    }
}
