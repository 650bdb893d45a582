/*
 * Forwards game events and payments to the Umeng analytics SDK as an AnalyticsProvider. The
 * three-argument event method maps the scene to an event name and copies the caller's parameters
 * into a new map, turning some values into integers. It then adds device identifiers, passes the
 * map through Analytics.buildEventParams and reports one or two Umeng events. Every label, key and
 * name it uses comes from StringDecryptor or StringDecoder, called with an empty byte array and an
 * index. init calls Analytics.initAnalytics; the lifecycle callbacks and the two shorter event
 * overloads do nothing.
 */
package com.evtelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.info.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.net.http.AnalyticsProvider;
import app.assets.LogHelper;
import app.analytics.Analytics;
import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class AnalyticsAgent extends AnalyticsProvider {

    private static final String eventTag = null;
    @Override
    public void event(Context context, String scene) {

    }

    @Override
    public void event(Context context, String eventId, String eventName) {

    }

    @Override
    public void event(Context context, String scene, HashMap<String, String> events) {
        // Logs the incoming scene; a null scene still logs but then throws a NullPointerException
        // at the equals checks below.
        LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 227) + scene);
        HashMap<String, Object> paramMaps = new HashMap<>();
        String eventName;
        // Picks the event name by comparing scene against six fixed strings in order, and the
        // first match wins.
        if (scene.equals(StringDecoder.decryptString(new byte[]{}, 216))) {
            eventName = StringDecoder.decryptString(new byte[]{}, 177);
        } else if (scene.equals(StringDecoder.decryptString(new byte[]{}, 84))) {
            eventName = StringDecoder.decryptString(new byte[]{}, 62);
        } else if (scene.equals(StringDecoder.decryptString(new byte[]{}, 115))) {
            eventName = StringDecryptor.decryptString(new byte[]{}, 119);
        } else if (scene.equals(StringDecryptor.decryptString(new byte[]{}, 207))) {
            eventName = StringDecryptor.decryptString(new byte[]{}, 13);
        } else if (scene.equals(StringDecryptor.decryptString(new byte[]{}, 54))) {
            eventName = StringDecryptor.decryptString(new byte[]{}, 147);
        } else if (scene.equals(StringDecryptor.decryptString(new byte[]{}, 201))) {
            eventName = StringDecryptor.decryptString(new byte[]{}, 224);
        } else {
            // An unmatched scene leaves the name empty, which later sends the raw scene as the
            // Umeng event id.
            eventName = "";
        }
        // Copies every caller entry except one excluded key; events must not be null, and this
        // loop only reads the caller's map.
        for (String key : events.keySet()) {
            if (StringDecryptor.decryptString(new byte[]{}, 142).equals(key)) {
                continue;
            }
            String val = events.get(key);
            // Values under keys containing a given substring become numbers: "12" is stored as
            // Integer 12, while "1.5" or "abc" makes Integer.valueOf throw and the text is kept.
            // Empty or null values skip conversion.
            if (key.contains(StringDecryptor.decryptString(new byte[]{}, 144)) && !TextUtils.isEmpty(val)) {
                try {
                    paramMaps.put(key, Integer.valueOf(val));
                } catch (Exception e) {
                    paramMaps.put(key, val);
                }
            } else {
                paramMaps.put(key, val);
            }
        }
        // Device model and identifiers are added after the copy, so they overwrite caller entries
        // that use the same keys.
        paramMaps.put(StringDecoder.decryptString(new byte[]{}, 67), DeviceInfo.getEffectiveDeviceId());
        paramMaps.put(StringDecoder.decryptString(new byte[]{}, 80), DeviceInfo.getDeviceModel());
        paramMaps.put(StringDecoder.decryptString(new byte[]{}, 221), DeviceInfo.buildDeviceId());
        // The advertising id and the stored key are added only when non-empty, so a missing value
        // leaves its key absent rather than mapped to an empty string.
        if (!TextUtils.isEmpty(DeviceInfo.getCachedAdvertisingId())) {
            paramMaps.put(StringDecryptor.decryptString(new byte[]{}, 65), DeviceInfo.getCachedAdvertisingId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredKey())) {
            paramMaps.put(StringDecryptor.decryptString(new byte[]{}, 203), DeviceInfo.getStoredKey());
        }
        LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 231), StringDecoder.decryptString(new byte[]{}, 253) + scene
                + StringDecryptor.decryptString(new byte[]{}, 241) + eventName + StringDecoder.decryptString(new byte[]{}, 77) + paramMaps.toString());
        // The map is replaced by what buildEventParams returns, and that result is what every
        // Umeng call below receives.
        paramMaps = (Analytics.buildEventParams(paramMaps));
        // A named event always produces one combined event id; three particular scenes also
        // produce an extra one first.
        if (eventName.length() > 0) {
            if (scene.equals(StringDecryptor.decryptString(new byte[]{}, 157)) || scene.equals(StringDecryptor.decryptString(new byte[]{}, 72))
                    || scene.equals(StringDecoder.decryptString(new byte[]{}, 65))) {
                // The id is a prefix, the value of one caller key, a separator and eventName; a
                // missing key contributes "null" through string concatenation.
                MobclickAgent.onEventObject(context, StringDecoder.decryptString(new byte[]{}, 89) + events.get(StringDecryptor.decryptString(new byte[]{}, 83)) + StringDecoder.decryptString(new byte[]{}, 63) + eventName, paramMaps);
            }
            String event = events.get(StringDecryptor.decryptString(new byte[]{}, 124));
            // Event names containing a given substring replace the caller-supplied event part with
            // a fixed string.
            if (eventName.contains(StringDecryptor.decryptString(new byte[]{}, 213))) {
                event = StringDecryptor.decryptString(new byte[]{}, 8);
            }
            MobclickAgent.onEventObject(context, StringDecoder.decryptString(new byte[]{}, 139) + events.get(StringDecryptor.decryptString(new byte[]{}, 68)) + StringDecoder.decryptString(new byte[]{}, 148) + event + StringDecoder.decryptString(new byte[]{}, 179) + eventName, paramMaps);
        } else {
            // With no mapped name, the scene itself is the event id.
            MobclickAgent.onEventObject(context, scene, paramMaps);
        }
    }

    @Override
    public boolean init(Context context) {
        LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 88), StringDecryptor.decryptString(new byte[]{}, 204));
        // Setup is delegated to Analytics.initAnalytics, and success is reported unconditionally.
        Analytics.initAnalytics(context);
        return true;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void pay(double money, double coin, int gift) {
        // Both pay overloads pass their arguments unchanged to UMGameAgent's matching method.
        UMGameAgent.pay(money, coin, gift);
    }

    @Override
    public void pay(double money, String productName, int count, double price, int gift) {
        UMGameAgent.pay(money, productName, count, price, gift);
    }

}
