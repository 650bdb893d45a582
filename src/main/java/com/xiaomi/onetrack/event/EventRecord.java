/*
 * Mutable holder for one stored event row, filled through setters and read through getters.
 * isValid decides whether a record carries the three fields it requires.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class EventRecord {
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    private static final String placeholder = null;
    private String appId;
    private String url;
    private int retryCount;
    private String sessionId;
    private long timestamp;
    private int id;
    private String eventName;

    /**
     * Event name, app id and session id start as empty strings and retry count starts at zero,
     * while url starts null. A new record is therefore invalid until url, event name and app id
     * are all set to non-empty values.
     */
    public EventRecord() {
        this.eventName = "";
        this.appId = "";
        this.sessionId = "";
        this.retryCount = 0;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getId() {
        return this.id;
    }

    public String getUrl() {
        return this.url;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getAppId() {
        return this.appId;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean isValid() {
        try {
            // TextUtils.isEmpty treats null and "" alike. For example, a record with url and event
            // name set but appId left at "" yields false.
            if (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.eventName) && !TextUtils.isEmpty(this.appId)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.info(StringDecoder.decryptString(new byte[]{}, 65), StringDecryptor.decryptString(new byte[]{}, 212) + e.getMessage());
            return false;
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
