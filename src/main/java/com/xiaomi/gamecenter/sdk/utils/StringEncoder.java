package com.xiaomi.gamecenter.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes an id for a request parameter (URL-safe Base64, no padding). */
public class StringEncoder {
    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
