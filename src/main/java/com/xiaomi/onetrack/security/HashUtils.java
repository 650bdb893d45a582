/*
 * Turns strings and byte arrays into message digests and hex text. Three private getters each
 * build a MessageDigest for a different algorithm name. The public methods convert strings to
 * bytes with a named charset, digest them, and pass the result to toHexString, which uses
 * encodeHexChars to write two characters per byte. toHexDigest takes its own route through
 * BigInteger and String.format, and reports failure as an empty string.
 */
package com.xiaomi.onetrack.security;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class HashUtils {
    private static final String LABEL = StringDecryptor.decryptString(new byte[]{}, 34);

    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each call to this getter and the two below builds a new MessageDigest instance, so no digest
     * state is carried from one call to the next.
     */
    private static MessageDigest getPrimaryDigest() {
        return getDigest(StringDecryptor.decryptString(new byte[]{}, 56));
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringDecryptor.decryptString(new byte[]{}, 20));
    }

    private static MessageDigest getAltDigest() {
        return getDigest(StringDecryptor.decryptString(new byte[]{}, 99));
    }

    /**
     * Wraps the checked NoSuchAlgorithmException in an unchecked RuntimeException that keeps only
     * the message, so the digest methods need no throws clause; the original exception is not
     * attached as the cause.
     */
    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestPrimary(byte[] input) {
        return getPrimaryDigest().digest(input);
    }

    /**
     * Returns null for null input or for a charset name the platform does not support, instead of
     * throwing; that null is handed straight to the digest call by every caller here.
     */
    private static byte[] getBytesSafe(String input, String charset) {
        if (input == null) {
            return null;
        }
        try {
            return input.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] digestBytes(String input) {
        return digestPrimary(getBytesSafe(input, StringDecoder.decryptString(new byte[]{}, 199)));
    }

    public static byte[] digestWithSecondary(String input) {
        return getSecondaryDigest().digest(getBytesSafe(input, StringDecryptor.decryptString(new byte[]{}, 85)));
    }

    public static byte[] digestWithAlt(byte[] input) {
        return getAltDigest().digest(input);
    }

    public static byte[] hashBytesAlt(String input) {
        return digestWithAlt(getBytesSafe(input, StringDecoder.decryptString(new byte[]{}, 61)));
    }

    /**
     * The result has exactly twice as many characters as there are bytes, and bytes must be
     * non-null because encodeHexChars reads input.length.
     */
    public static String toHexString(byte[] bytes, boolean lowerCase) {
        return new String(encodeHexChars(bytes, lowerCase ? HEX_LOWER : HEX_UPPER));
    }

    private static char[] encodeHexChars(byte[] input, char[] hexChars) {
        int len = input.length;
        char[] out = new char[len << 1];
        int i = 0;
        int j = 0;
        while (i < len) {
            // The high nibble is masked before the shift so sign extension of negative bytes
            // cannot give an index above 15; for the byte -1 (0xFF), (0xFF & 0xf0) >>> 4 is 15 and
            // 0xFF & 0xf is 15, giving "ff" with the lower-case table.
            out[j++] = hexChars[(input[i] & 0xf0) >>> 4];
            out[j++] = hexChars[input[i] & 0xf];
            i++;
        }
        return out;
    }

    public static String hashHex(String input) {
        return toHexString(digestBytes(input), true);
    }

    public static String hashHexOfBytes(byte[] data) {
        return toHexString(digestPrimary(data), true);
    }

    /**
     * Null or empty input yields "" without hashing; other input is encoded with the platform
     * default charset by getBytes() before toHexDigest.
     */
    public static String hashHexOrEmpty(String input) {
        return TextUtils.isEmpty(input)
                ? ""
                : toHexDigest(input.getBytes());
    }

    public static String digestHex(String input) {
        return toHexString(digestWithSecondary(input), true);
    }

    public static String digestHexOfBytes(byte[] input) {
        return toHexString(digestWithAlt(input), true);
    }

    public static String encodeHex(String input) {
        return toHexString(hashBytesAlt(input), true);
    }

    /**
     * Returns "" for null input and for any exception while hashing or formatting, which is logged
     * first; both paths pass through toLowerCase.
     */
    public static String toHexDigest(byte[] input) {
        String digestHex = "";
        if (input != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decryptString(new byte[]{}, 175));
                digest.update(input);
                // Signum 1 treats the digest bytes as an unsigned magnitude, so a digest whose
                // first byte has its high bit set still formats as a non-negative number.
                BigInteger bigInt = new BigInteger(1, digest.digest());
                digestHex = String.format(StringDecryptor.decryptString(new byte[]{}, 214), bigInt);
            } catch (Exception e) {
                Logger.error(StringDecoder.decryptString(new byte[]{}, 85),
                        StringDecoder.decryptString(new byte[]{}, 43) + e);
            }
        }
        return digestHex.toLowerCase();
    }
}
