package app.crypto.strings;

/** Hidden-string runtime, as {@link StringDecryptor}: decodes nothing. */
public class u8975u77d8u77d8u7e92u77d8_2 {
    public static String 襵欚欚襵矘(byte[] bytes, int key) {
        return StringDecryptor.decryptString(bytes, key);
    }
}
