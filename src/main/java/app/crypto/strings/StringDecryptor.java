package app.crypto.strings;

import java.nio.charset.StandardCharsets;

import app.core.base.common.util.AdSdkHost;

public class StringDecryptor {

    public static String decrypt(String input) {
        return AdSdkHost.readXmlValue(input);
    }

    /** Hidden-string runtime: gives back the bytes as UTF-8 text and ignores the key; it decodes nothing. */
    public static String decryptString(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String decrypt(byte[] bytes, int key) {
        return decryptString(bytes, key);
    }

    public static String decode(byte[] bytes, int key) {
        return decryptString(bytes, key);
    }
}
