/*
 * Sends usage events to the Umeng analytics SDK through static methods that share one start
 * timestamp and a session field. initAnalytics must run first. It records startTime, configures
 * UMConfigure and MobclickAgent for manual page collection, and registers a crash callback. Page
 * and event calls then build parameter maps that merge DeviceInfo identifiers with caller values
 * and send them through reportEvent, which needs SdkManager to hold a context. logBreadcrumb goes
 * to the EventBridge listener instead.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.info.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.assets.DeviceUtils;
import app.assets.LogHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.events.EventBridge;
import app.sdk.bootstrap.PageShownTime;
import app.sdk.bootstrap.SdkManager;
import sdk.crash.CrashCallbackImpl;

public class Analytics {

    public static final String tag = StringDecryptor.decryptString(new byte[]{}, 254);
    /**
     * Zero until initAnalytics runs; buildDurationParams measures elapsed play time from it.
     */
    private static long startTime;
    /**
     * Starts empty and is assigned only in onPageStart.
     */
    private static String sessionId = "";

    /**
     * Lets initAnalytics do its setup at most once per process; it is set before the SDK calls, so
     * a later call that throws is not retried.
     */
    private static boolean initialized = false;

    public static void initAnalytics(Context context) {

        if (initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String umAppKey = DeviceUtils.getMetaDataValue(context, StringDecryptor.decryptString(new byte[]{}, 145));
        String channel = DeviceUtils.getMetaDataValue(context, StringDecryptor.decryptString(new byte[]{}, 30));
        String appKey = DeviceInfo.getDeviceKey();
        LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 192), StringDecoder.decryptString(new byte[]{}, 64) + appKey);
        UMConfigure.init(context, umAppKey, appKey, 1, channel);
        UMConfigure.setLogEnabled(true); // 打开友盟调试日志
        UMConfigure.setProcessEvent(true);// 支持多进程
        // With manual page mode, pages are not collected automatically; onPageStart and onPageEnd
        // report them as ordinary events.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        registerCrashClient();
    }

    /**
     * Device fields go in first and caller entries are copied after them, so a caller key equal to
     * a device key overwrites it. The advertising id and stored key are added only when non-empty,
     * and a null map yields only device fields.
     */
    public static HashMap<String, Object> buildParams(Map<String, String> map) {

        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecryptor.decryptString(new byte[]{}, 3), DeviceInfo.getDeviceModel());
        if (!TextUtils.isEmpty(DeviceInfo.getCachedAdvertisingId()))
            params.put(StringDecoder.decryptString(new byte[]{}, 21), DeviceInfo.getCachedAdvertisingId());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredKey()))
            params.put(StringDecoder.decryptString(new byte[]{}, 127), DeviceInfo.getStoredKey());
        params.put(StringDecoder.decryptString(new byte[]{}, 236), DeviceInfo.getEffectiveDeviceId());

        if (map != null) {
            for (String key : map.keySet()) {
                params.put(key, map.get(key));
            }
        }

        return params;
    }

    /**
     * The event is dropped without notice when SdkManager has no context. Non-null params are
     * merged with device fields through buildEventParams before onEventObject, while null params
     * send a bare event.
     */
    public static void reportEvent(String key, Map<String, Object> params) {
        Log.i(StringDecryptor.decryptString(new byte[]{}, 45), StringDecryptor.decryptString(new byte[]{}, 188) + key + StringDecoder.decryptString(new byte[]{}, 111) + params);
        Context context = SdkManager.getInstance().getContext();
        if (context != null) {
            if (params != null) {
                HashMap<String, Object> paramsMap = buildEventParams(params);
                MobclickAgent.onEventObject(context, key, paramsMap);
            } else
                MobclickAgent.onEvent(context, key);
        }
    }

    /**
     * Duration fields are built first and caller params are laid on top, so callers can replace
     * them; in reportEvent these entries also override same-named device fields.
     */
    public static void reportEventWithParams(String key, Map<String, Object> params) {
        HashMap<String, Object> tmpParams = buildDurationParams(key, 0);
        if (params != null) {
            tmpParams.putAll(params);
        }

        reportEvent(key, tmpParams);
    }

    /**
     * A duration of 0 means the page time is measured here, in seconds since
     * PageShownTime.shown().
     */
    private static HashMap<String, Object> buildDurationParams(String key, int duration) {
        HashMap<String, Object> params = buildParams(null);

        //当前在玩了多长时间
        int dur = (int) (System.currentTimeMillis() - startTime);
        // Elapsed milliseconds are cast to int, and a negative result is clamped to 0.
        dur = dur < 0 ? 0 : dur;
        params.put(StringDecryptor.decryptString(new byte[]{}, 128), dur);

        //当前在这个页面停留了多久
        if (duration == 0)
            duration = (int) (System.currentTimeMillis() - PageShownTime.shown()) / 1000;

        // Page time is capped at 40. A page shown 95 s ago gives 95, which is stored as 40 and
        // "40" plus an extra marker entry, while a 12 s stay stores 12 and "12". The measured
        // value is cast to int before the division by 1000.
        if (duration > 40) {
            params.put(StringDecoder.decryptString(new byte[]{}, 94), 40);
            params.put(StringDecoder.decryptString(new byte[]{}, 134), 40 + "");
            params.put(StringDecryptor.decryptString(new byte[]{}, 5), StringDecoder.decryptString(new byte[]{}, 228));
        } else {
            params.put(StringDecoder.decryptString(new byte[]{}, 99), duration);
            params.put(StringDecryptor.decryptString(new byte[]{}, 220), duration + "");
        }

        return params;
    }

    /**
     * One specific page title also refreshes sessionId from the Wi-Fi SSID before the event is
     * sent.
     */
    public static void onPageStart(String pageTitle) {
        if (StringDecryptor.decryptString(new byte[]{}, 249).equals(pageTitle)) {
            sessionId = DeviceInfo.getWifiSsid();
        }
        reportEvent(pageTitle, buildDurationParams(pageTitle, 0));
    }

    /**
     * Same layering as buildParams under different key strings: caller entries override device
     * fields, and a null map yields device fields only.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> map) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecryptor.decryptString(new byte[]{}, 199), DeviceInfo.getDeviceModel());
        if (!TextUtils.isEmpty(DeviceInfo.getCachedAdvertisingId()))
            params.put(StringDecryptor.decryptString(new byte[]{}, 231), DeviceInfo.getCachedAdvertisingId());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredKey()))
            params.put(StringDecryptor.decryptString(new byte[]{}, 24), DeviceInfo.getStoredKey());
        params.put(StringDecoder.decryptString(new byte[]{}, 94), DeviceInfo.getEffectiveDeviceId());

        if (map != null) {
            for (String key : map.keySet()) {
                params.put(key, map.get(key));
            }
        }

        return params;
    }

    /**
     * A nonzero duration is used as given and compared against the same 40 cap; 0 falls back to
     * the time since PageShownTime.shown().
     */
    public static void onPageEnd(String pageTitle, int duration) {
        Log.i(StringDecoder.decryptString(new byte[]{}, 5), StringDecoder.decryptString(new byte[]{}, 149) + pageTitle);
        reportEvent(pageTitle, buildDurationParams(pageTitle, duration));
    }

    // Registers the crash callback through reflection
    private static void registerCrashClient() {
        // The target class and setter name are resolved at runtime. Any failure, including a
        // missing class, is caught as Throwable and only logged, so initAnalytics still completes.
        try {
            CrashCallbackImpl crashClient = new CrashCallbackImpl();
            Class<?> classInfo = Class.forName(StringDecryptor.decryptString(new byte[]{}, 189));
            Method setMethod = classInfo.getMethod(StringDecryptor.decryptString(new byte[]{}, 138), ICrashClient.class);
            setMethod.invoke(null, crashClient);
            LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 145), StringDecryptor.decryptString(new byte[]{}, 96));
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 239), StringDecryptor.decryptString(new byte[]{}, 176) + e);
        }
    }

    public static void logBreadcrumb(String eventName) {
        Log.d(StringDecoder.decryptString(new byte[]{}, 0), StringDecryptor.decryptString(new byte[]{}, 212) + eventName);
        // Breadcrumbs are forwarded only when an EventBridge listener is set; otherwise they are
        // just logged locally and never reach Umeng.
        if (EventBridge.listener != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(StringDecoder.decryptString(new byte[]{}, 200), eventName);
            map.put(StringDecryptor.decryptString(new byte[]{}, 99), StringDecoder.decryptString(new byte[]{}, 164));
            EventBridge.listener.reportEvent(StringDecryptor.decryptString(new byte[]{}, 214), map);
        }
    }
}
