package app.crypto.strings;

/** Hidden-string runtime, as {@link StringDecryptor}: decodes nothing. */
public class u8975u6b1au6b1au8975u77d8 {
    public static String 襵欚欚襵矘(byte[] bytes, int key) {
        return StringDecryptor.decryptString(bytes, key);
    }
}
