/*
 * Holds one tracked event (name, app id, session id, two times, a type and a JSON payload) and
 * builds the common JSON envelope that goes with events. Both envelope builders read the device,
 * locale, network, session and configuration state at call time, so each call gathers fresh
 * values. buildRecordJson differs by taking the name, time, app id, app name/version and channel
 * from an EventRecord instead of from configuration and preferences. Instances come either from
 * the Builder, which hands its fields over through static accessors, or from the no-argument
 * constructor plus setters, as PendingEvent does. EventKeys supplies every key name used in the
 * envelopes.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventRecord;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigState;
import com.xiaomi.onetrack.util.DeviceStateUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.EncodeUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

/**
 * 事件结构定义。
 */
public class EventData {

    private static final String TAG = null;

    private String eventName;

    private String appId;

    private String sessionId;

    /**
     * Kept separate from createdTime; PendingEvent leaves this at 0 and sets only createdTime.
     */
    private long time;

    private long createdTime;

    /**
     * Payload that isValid checks for two required keys.
     */
    private JSONObject data;

    /**
     * Meant to hold TYPE_NORMAL, TYPE_PRIORITY or TYPE_DEBUG, though the setters accept any int.
     */
    private int eventType;

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_PRIORITY = 1;

    public static final int TYPE_DEBUG = 2;

    /**
     * Leaves every field at its default (null or 0), so callers must fill the fields that isValid
     * checks before the event counts as valid.
     */
    public EventData() {
    }

    /**
     * Copies each Builder field once, so later Builder changes do not reach this instance, but the
     * JSONObject reference itself is shared, not copied.
     */
    private EventData(Builder builder) {
        this.time = Builder.getTime(builder);
        this.eventName = Builder.getEventName(builder);
        this.appId = Builder.getAppId(builder);
        this.sessionId = Builder.getSessionId(builder);
        this.eventType = Builder.getEventType(builder);
        this.data = Builder.getData(builder);
        this.createdTime = Builder.getCreatedTime(builder);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return this.time;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int p) {
        this.eventType = p;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return this.data;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    /**
     * True only when data is non-null, holds both required keys, and eventName and appId are
     * non-empty; any exception thrown during the checks is logged and reported as false.
     */
    public boolean isValid() {
        try {
            if (this.data != null
                    && this.data.has(StringDecoder.decrypt(new byte[]{}, 26))
                    && this.data.has(StringDecryptor.decrypt(new byte[]{}, 193))
                    && !TextUtils.isEmpty(eventName)
                    && !TextUtils.isEmpty(appId)) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decrypt(new byte[]{}, 222), StringDecryptor.decrypt(new byte[]{}, 43), e);
        }
        return false;
    }

    /**
     * Same as the full overload with an empty pluginId, so addPluginId falls back to
     * configuration.getPluginId().
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration,
                                            OneTrack.IEventHook hook, ConfigState configState,
                                            boolean bNotInternational, boolean isAd) throws JSONException {
        return buildEventJson(eventName, configuration, hook, "", configState, bNotInternational, isAd);
    }

    /**
     * Fills a fresh JSONObject in a fixed order; with bNotInternational true the identifier,
     * session, plugin, app and connection fields are skipped and only device, locale, SDK and
     * configuration fields are written, and the same flag is stored under KEY_IS_RETRY.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration,
                                            OneTrack.IEventHook hook, String pluginId,
                                            ConfigState configState,
                                            boolean bNotInternational, boolean isAd) throws JSONException {
        JSONObject info = new JSONObject();
        final Context context = AppContext.getContext();

        info.put(EventKeys.KEY_EVENT_NAME, eventName);
        if (!bNotInternational) {
            //推荐事件需要上传gaid
            if (DeviceStateUtil.isInternationalSet() ? DeviceStateUtil.isInternational() : configuration.isInternational()) {
                if ((hook != null) && hook.isRecommendEvent(eventName)) {
                    String gaid = DeviceUtil.getGaid(context);
                    // An empty or null GAID leaves KEY_UNIQUE_ID out rather than writing an empty
                    // value.
                    if (!TextUtils.isEmpty(gaid)) {
                        info.put(EventKeys.KEY_UNIQUE_ID, gaid);
                    }
                }
            } else {
                String imeiMd5 = DeviceUtil.getImeiMd5(context);
                // JSONObject.put with a null value removes the key, so a missing IMEI hash or OAID
                // simply leaves that key absent.
                info.put(EventKeys.KEY_DEVICE_ID, imeiMd5);
                info.put(EventKeys.KEY_OAID, OaidHelper.getInstance().getOaid(context));
            }

            info.put(EventKeys.KEY_SESSION_INFO, SessionManager.getInstance().getSessionInfo());
            // Example: pluginId "" from the short overload writes configuration.getPluginId(),
            // while pluginId "p1" writes "p1".
            addPluginId(info, configuration, pluginId);
            // App name and version come from stored preferences and are written only as a pair.
            addAppInfo(info, context);
            info.put(EventKeys.KEY_CONNECTION, DeviceStateUtil.getConnection());
        }
        info.put(EventKeys.KEY_DEVICE_MODEL, DeviceUtil.getModel());
        info.put(EventKeys.KEY_OS_VERSION, DeviceStateUtil.getOsVersion());
        info.put(EventKeys.KEY_SDK_TYPE, StringDecryptor.decrypt(new byte[]{}, 249));
        info.put(EventKeys.KEY_REGION, DeviceStateUtil.getRegion());
        info.put(EventKeys.KEY_LANGUAGE, DeviceStateUtil.getLanguage());
        info.put(EventKeys.KEY_TIMEZONE, DeviceStateUtil.getTimeZone());
        info.put(EventKeys.KEY_SDK_VERSION, AppContext.getSdkVersion());
        // The event time is taken now, when the envelope is built, not from any time stored on an
        // event.
        info.put(EventKeys.KEY_EVENT_TIME, System.currentTimeMillis());
        info.put(EventKeys.KEY_NETWORK_TYPE, DeviceStateUtil.getNetworkType());
        // KEY_SCREEN_INFO receives the string form of the NetworkUtils net type, alongside the
        // separate DeviceStateUtil network type written just above.
        info.put(EventKeys.KEY_SCREEN_INFO, NetworkUtils.getNetType(context).toString());
        info.put(EventKeys.KEY_ROM_VERSION, DeviceStateUtil.getRomVersion());
        info.put(EventKeys.KEY_EVENT_SOURCE, StringDecoder.decrypt(new byte[]{}, 8));
        // Ad events carry the configuration's ad event app id instead of the regular app id, and
        // KEY_IS_AD_EVENT records which one was chosen.
        if (isAd) {
            info.put(EventKeys.KEY_APP_ID, configuration.getAdEventAppId());
        } else {
            info.put(EventKeys.KEY_APP_ID, configuration.getAppId());
        }
        info.put(EventKeys.KEY_IS_AD_EVENT, isAd);
        info.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());
        // An empty or null configured channel is replaced by a fixed default string.
        info.put(EventKeys.KEY_CHANNEL,
                TextUtils.isEmpty(configuration.getChannel()) ? StringDecoder.decrypt(new byte[]{}, 186)
                        : configuration.getChannel());

        // A null mode falls back to OneTrack.Mode.APP, so a mode type is written even when none is
        // configured.
        String modeStr = (configuration.getMode() != null ? configuration.getMode()
                : OneTrack.Mode.APP).getType();
        info.put(EventKeys.KEY_MODE, modeStr);
        // The stored fingerprint is passed through EncodeUtil before it is added.
        info.put(EventKeys.KEY_DEVICE_FINGERPRINT, EncodeUtil.encode(PrefsUtil.getFingerprint()));
        // The debug key is added only while debug logging is on; otherwise it is absent rather
        // than false.
        if (Logger.debugEnabled) {
            info.put(EventKeys.KEY_DEBUG, true);
        }

        // configState must be non-null, since getValue is called on it.
        info.put(EventKeys.KEY_CONFIG_STATE, configState.getValue());
        info.put(EventKeys.KEY_DEVICE_REGION, DeviceUtil.getMiuiRegion());
        info.put(EventKeys.KEY_IS_RETRY, bNotInternational);
        return info;
    }

    /**
     * Mirrors buildEventJson but takes the event name, time, app id, channel and app name/version
     * from the record, always takes the plugin id from configuration, and adds KEY_EVENT_TYPE;
     * record must be non-null.
     */
    public static JSONObject buildRecordJson(EventRecord record, Configuration configuration,
                                             OneTrack.IEventHook hook, ConfigState configState,
                                             boolean bNotInternational, boolean isAd) throws JSONException {
        JSONObject info = new JSONObject();
        final Context context = AppContext.getContext();

        info.put(EventKeys.KEY_EVENT_NAME, record.getEventName());
        if (!bNotInternational) {
            if (DeviceStateUtil.isInternationalSet() ? DeviceStateUtil.isInternational() : configuration.isInternational()) {
                //推荐事件需要上传gaid
                if ((hook != null) && hook.isRecommendEvent(record.getEventName())) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        info.put(EventKeys.KEY_UNIQUE_ID, gaid);
                    }
                }
            } else {
                String imeiMd5 = DeviceUtil.getImeiMd5(context);
                info.put(EventKeys.KEY_DEVICE_ID, imeiMd5);
                info.put(EventKeys.KEY_OAID, OaidHelper.getInstance().getOaid(context));
            }

            info.put(EventKeys.KEY_SESSION_INFO, SessionManager.getInstance().getSessionInfo());
            info.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
            // Both record values must be non-empty or neither key is written, the same rule
            // addAppInfo applies.
            if (!TextUtils.isEmpty(record.getAppName()) && !TextUtils.isEmpty(record.getAppVersion())) {
                info.put(EventKeys.KEY_APP_NAME, record.getAppName());
                info.put(EventKeys.KEY_APP_VERSION, record.getAppVersion());
            }
            info.put(EventKeys.KEY_CONNECTION, DeviceStateUtil.getConnection());
        }
        info.put(EventKeys.KEY_IS_AD_EVENT, isAd);
        info.put(EventKeys.KEY_DEVICE_MODEL, DeviceUtil.getModel());
        info.put(EventKeys.KEY_OS_VERSION, DeviceStateUtil.getOsVersion());
        info.put(EventKeys.KEY_SDK_TYPE, StringDecryptor.decrypt(new byte[]{}, 146));
        info.put(EventKeys.KEY_REGION, DeviceStateUtil.getRegion());
        info.put(EventKeys.KEY_LANGUAGE, DeviceStateUtil.getLanguage());
        info.put(EventKeys.KEY_TIMEZONE, DeviceStateUtil.getTimeZone());
        info.put(EventKeys.KEY_SDK_VERSION, AppContext.getSdkVersion());
        // Uses the record's own event time, where buildEventJson stamps the current time.
        info.put(EventKeys.KEY_EVENT_TIME, record.getEventTime());
        info.put(EventKeys.KEY_NETWORK_TYPE, DeviceStateUtil.getNetworkType());
        info.put(EventKeys.KEY_SCREEN_INFO, NetworkUtils.getNetType(context).toString());
        info.put(EventKeys.KEY_ROM_VERSION, DeviceStateUtil.getRomVersion());
        info.put(EventKeys.KEY_EVENT_SOURCE, StringDecoder.decrypt(new byte[]{}, 226));
        info.put(EventKeys.KEY_APP_ID, record.getAppId());
        info.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());
        // Falls back to a fixed default channel when the record has none.
        info.put(EventKeys.KEY_CHANNEL, TextUtils.isEmpty(record.getChannel()) ? StringDecoder.decrypt(new byte[]{}, 82)
                : record.getChannel());

        String modeStr = (configuration.getMode() != null ? configuration.getMode()
                : OneTrack.Mode.APP).getType();
        info.put(EventKeys.KEY_MODE, modeStr);
        info.put(EventKeys.KEY_DEVICE_FINGERPRINT, EncodeUtil.encode(PrefsUtil.getFingerprint()));
        if (Logger.debugEnabled) {
            info.put(EventKeys.KEY_DEBUG, true);
        }

        info.put(EventKeys.KEY_CONFIG_STATE, configState.getValue());
        info.put(EventKeys.KEY_DEVICE_REGION, DeviceUtil.getMiuiRegion());
        info.put(EventKeys.KEY_IS_RETRY, bNotInternational);
        // Only this builder writes KEY_EVENT_TYPE, and always with a fixed value.
        info.put(EventKeys.KEY_EVENT_TYPE, StringDecoder.decrypt(new byte[]{}, 158));

        return info;
    }

    /**
     * Writes the stored app name and version only when both are non-empty; for example, a set name
     * with an empty version writes neither key.
     */
    private static void addAppInfo(JSONObject info, Context context) throws JSONException {
        String appName =  PrefsUtil.getAppName();
        String appVersion =  PrefsUtil.getAppVersion();
        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appVersion)) {
            info.put(EventKeys.KEY_APP_NAME, appName);
            info.put(EventKeys.KEY_APP_VERSION, appVersion);
        }
    }

    /**
     * A non-empty explicit pluginId takes precedence over the configured one.
     */
    private static void addPluginId(JSONObject info, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            info.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            info.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * Collects fields for the private EventData constructor; each setter returns this for
     * chaining, and fields left unset keep their defaults.
     */
    public static class Builder {
        private long time;
        private String eventName;
        private String appId;
        private String sessionId;
        private int eventType;
        private JSONObject data;
        private long createdTime;

        public static long getTime(Builder p) {
            return p.time;
        }

        public static String getEventName(Builder p) {
            return p.eventName;
        }

        public static String getAppId(Builder p) {
            return p.appId;
        }

        public static String getSessionId(Builder p) {
            return p.sessionId;
        }

        public static int getEventType(Builder p) {
            return p.eventType;
        }

        public static JSONObject getData(Builder p) {
            return p.data;
        }

        public static long getCreatedTime(Builder p) {
            return p.createdTime;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setAppId(String s) {
            this.appId = s;
            return this;
        }

        public Builder setSessionId(String s) {
            this.sessionId = s;
            return this;
        }

        public Builder setEventName(String e) {
            this.eventName = e;
            return this;
        }

        public Builder setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
            return this;
        }

        public Builder setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setData(JSONObject json) {
            this.data = json;
            return this;
        }

        /**
         * Each call makes a new EventData, so one builder can produce several events, all sharing
         * the same data object.
         */
        public EventData build() {
            return new EventData(this);
        }
    }

    /**
     * Key names are computed once, when EventKeys is first loaded; the fields are public and not
     * final, so any code can replace a key and change every envelope built after that.
     */
    public static class EventKeys {
        public static String KEY_EVENT_NAME = StringDecryptor.decrypt(new byte[]{}, 235);
        public static String KEY_DEVICE_ID = StringDecryptor.decrypt(new byte[]{}, 19);
        public static String KEY_OAID = StringDecryptor.decrypt(new byte[]{}, 166);
        public static String KEY_ALT_DEVICE_ID = StringDecryptor.decrypt(new byte[]{}, 162);
        public static String KEY_UNIQUE_ID = StringDecryptor.decrypt(new byte[]{}, 163);
        public static String KEY_EXTRA_ID = StringDecoder.decrypt(new byte[]{}, 93);
        public static String KEY_SESSION_INFO = StringDecoder.decrypt(new byte[]{}, 248);
        public static String KEY_DEVICE_MODEL = StringDecoder.decrypt(new byte[]{}, 183);
        public static String KEY_OS_VERSION = StringDecryptor.decrypt(new byte[]{}, 86);
        public static String KEY_SDK_TYPE = StringDecryptor.decrypt(new byte[]{}, 62);
        public static String KEY_REGION = StringDecoder.decrypt(new byte[]{}, 145);
        public static String KEY_LANGUAGE = StringDecoder.decrypt(new byte[]{}, 224);
        public static String KEY_TIMEZONE = StringDecoder.decrypt(new byte[]{}, 66);
        public static String KEY_APP_ID = StringDecryptor.decrypt(new byte[]{}, 121);
        public static String KEY_SDK_VERSION = StringDecoder.decrypt(new byte[]{}, 135);
        public static String KEY_PACKAGE_NAME = StringDecoder.decrypt(new byte[]{}, 215);
        public static String KEY_CHANNEL = StringDecryptor.decrypt(new byte[]{}, 54);
        public static String KEY_EVENT_TIME = StringDecoder.decrypt(new byte[]{}, 115);
        public static String KEY_NETWORK_TYPE = StringDecoder.decrypt(new byte[]{}, 229);
        public static String KEY_SCREEN_INFO = StringDecoder.decrypt(new byte[]{}, 45);
        public static String KEY_ROM_VERSION = StringDecryptor.decrypt(new byte[]{}, 97);
        public static String KEY_PLUGIN_ID = StringDecoder.decrypt(new byte[]{}, 238);
        public static String KEY_EVENT_SOURCE = StringDecryptor.decrypt(new byte[]{}, 180);
        public static String KEY_APP_NAME = StringDecoder.decrypt(new byte[]{}, 156);
        public static String KEY_APP_VERSION = StringDecoder.decrypt(new byte[]{}, 34);
        public static String KEY_CONNECTION = StringDecryptor.decrypt(new byte[]{}, 73);
        public static String KEY_MODE = StringDecoder.decrypt(new byte[]{}, 100);
        public static String KEY_DEVICE_FINGERPRINT = StringDecoder.decrypt(new byte[]{}, 157);
        public static String KEY_DEBUG = StringDecoder.decrypt(new byte[]{}, 50);
        public static String KEY_CONFIG_STATE = StringDecoder.decrypt(new byte[]{}, 251);
        public static String KEY_DEVICE_REGION = StringDecryptor.decrypt(new byte[]{}, 249);
        public static String KEY_IS_AD_EVENT = StringDecoder.decrypt(new byte[]{}, 83);
        public static String KEY_IS_RETRY = StringDecryptor.decrypt(new byte[]{}, 174);
        public static String KEY_RESERVED_H = StringDecryptor.decrypt(new byte[]{}, 206);
        public static String KEY_EVENT_TYPE = StringDecoder.decrypt(new byte[]{}, 59);
    }
}
