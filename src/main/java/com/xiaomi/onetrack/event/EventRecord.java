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
    private String extra;
    private String key;
    private int retryCount;
    private String sourceId;
    private long timestamp;
    private int type;
    private String value;

    public EventRecord() {
        this.value = "";
        this.extra = "";
        this.sourceId = "";
        this.retryCount = 0;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public int getType() {
        return this.type;
    }

    public String getKey() {
        return this.key;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getValue() {
        return this.value;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean isValid() {
        try {
            if (!TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(this.value) && !TextUtils.isEmpty(this.extra)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.info(StringDecoder.decryptString(new byte[]{}, 65), StringDecryptor.decryptString(new byte[]{}, 212) + e.getMessage());
            return false;
        }
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
