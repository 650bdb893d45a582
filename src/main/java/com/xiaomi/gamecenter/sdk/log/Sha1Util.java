/*
 * Turns a string into its SHA-1 digest written as 40 lower-case hex characters.
 */
package com.xiaomi.gamecenter.sdk.log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Hashes an id (SHA-1, lower-case hex) before it leaves the device. */
public class Sha1Util {
    public static String hash(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(value.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads each byte to two digits and prints a negative byte as its unsigned
                // value, for example -1 as ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
