package app.crypto.strings;

/** Hidden-string runtime, as {@link StringDecryptor}: decodes nothing. */
public class StringCodec {
    public static String decode(byte[] bytes, int key) {
        return StringDecryptor.decryptString(bytes, key);
    }

    public static String decodeString(byte[] bytes, int key) {
        return StringDecryptor.decryptString(bytes, key);
    }
}
