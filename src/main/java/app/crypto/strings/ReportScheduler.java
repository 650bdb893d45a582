package app.crypto.strings;

/** Hidden-string runtime, as {@link StringDecryptor}: decodes nothing. */
public class ReportScheduler {
    public static String decryptString(byte[] bytes, int key) {
        return StringDecryptor.decryptString(bytes, key);
    }

    public static String decode(byte[] bytes, int key) {
        return StringDecryptor.decryptString(bytes, key);
    }
}
