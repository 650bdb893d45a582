/*
 * Computes MD5 digests as lowercase hex; hashString encodes its text as UTF-8 and passes the bytes
 * to hashBytes.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 digests as lower-case hex. */
public class MD5 {
    public static String hashString(String value) {
        return hashBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String hashBytes(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // %02x gives two digits per byte, so 0x0a prints as "0a", -1 as "ff", and a digest
                // is 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure here yields null instead of an exception.
            return null;
        }
    }
}
