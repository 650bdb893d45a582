package app.crypto.strings;

/** Hidden-string runtime, as {@link StringDecryptor}: decodes nothing. */
public class TextDecoder {
    public static String decode(byte[] bytes, int key) {
        return StringDecryptor.decryptString(bytes, key);
    }
}
