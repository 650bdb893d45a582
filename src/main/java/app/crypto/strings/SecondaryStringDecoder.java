package app.crypto.strings;

/** Hidden-string runtime, as {@link StringDecryptor}: decodes nothing. */
public class SecondaryStringDecoder {
    public static String decryptString(byte[] bytes, int key) {
        return StringDecryptor.decryptString(bytes, key);
    }
}
