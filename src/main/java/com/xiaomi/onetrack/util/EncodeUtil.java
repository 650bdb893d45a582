package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.security.HashUtils;

/** Encodes an identifier for the payload as its hash, never in plain. */
public class EncodeUtil {
    public static String encode(String value) {
        return HashUtils.hashHexOrEmpty(value);
    }
}
