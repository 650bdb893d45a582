/*
 * Builds an EventData from a raw JSON string, stamping the creation time now and taking the event
 * type from cloud configuration.
 */
package com.xiaomi.onetrack.pending;

import com.xiaomi.onetrack.config.CloudConfigStore;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;

/**
 * 待发送的事件。
 */
public class PendingEvent extends EventData {

    private static final String TAG = null;

    /**
     * 待发送的事件
     * @param eventName 事件名
     * @param appId appId
     * @param sessionId sessionId
     * @param content 字段内容
     */
    public PendingEvent(String eventName, String appId, String sessionId, String content) {
        // Fields are set before parsing, so if content is not valid JSON the name, ids and
        // creation time stay set while data stays null and the type stays 0, which makes isValid
        // return false; the error is only logged.
        try {
            setEventName(eventName);
            setSessionId(sessionId);
            setAppId(appId);
            setCreatedTime(System.currentTimeMillis());

            JSONObject j = new JSONObject(content);
            setData(j);
            // TYPE_PRIORITY is passed as the fallback value for the looked-up type.
            setEventType(CloudConfigStore.getInstance().getInt(eventName, sessionId, StringDecryptor.decrypt(new byte[]{}, 227), EventData.TYPE_PRIORITY));
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(new byte[]{}, 82), StringDecryptor.decrypt(new byte[]{}, 253) + e.toString());
        }
    }
}
