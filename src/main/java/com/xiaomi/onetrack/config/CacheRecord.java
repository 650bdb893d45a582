/*
 * Plain holder for one cached config row as RecordLoader fills it: key, content text, optional
 * parsed extras, a weight derived from those extras and an expiry read from a long column.
 */
package com.xiaomi.onetrack.config;

import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class CacheRecord {

    public String key;
    public String content;
    /**
     * Stays null when the stored extras text is empty or null, and weight is then derived from
     * null.
     */
    public JSONObject extras;
    public long weight;
    public long expiry;

    @Override
    public String toString() {
        return StringDecryptor.decryptString(new byte[]{}, 0x9b) + key + '\'' +
                StringDecoder.decryptString(new byte[]{}, 0x1c) + weight +
                StringDecryptor.decryptString(new byte[]{}, 0xfc) + expiry +
                StringDecryptor.decryptString(new byte[]{}, 0xa2) + content + '\'' +
                StringDecoder.decryptString(new byte[]{}, 0x8a) + extras + '\'' +
                '}';
    }
}
