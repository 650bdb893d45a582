package app.crypto.strings;

/** Hidden-string runtime, as {@link StringDecryptor}: decodes nothing. */
public class TextDecryptor {
    public static String decryptString(byte[] bytes, int key) {
        return StringDecryptor.decryptString(bytes, key);
    }
}
