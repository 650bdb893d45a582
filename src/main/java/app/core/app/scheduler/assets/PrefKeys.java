/*
 * Holds string constants that are decoded once, at class load, by decodeBytes reversing a chained
 * XOR.
 */
package app.core.app.scheduler.assets;

public class PrefKeys {

    public static final String host;
    public static final String accountLevel;
    public static final String errorCode;
    public static final String keyPrefix;
    public static final String maxRetries;
    public static final String initialized;
    public static final String useCdnFlag;

    static {
        // new String converts each decoded array with the platform default charset.
        host = new String(decodeBytes(new byte[]{}, 0));
        accountLevel = new String(decodeBytes(new byte[]{}, 38));
        errorCode = new String(decodeBytes(new byte[]{}, 159));
        new String(decodeBytes(new byte[]{}, 132));
        keyPrefix = new String(decodeBytes(new byte[]{}, 112));
        new String(decodeBytes(new byte[]{}, 112));
        maxRetries = new String(decodeBytes(new byte[]{}, 46));
        initialized = new String(decodeBytes(new byte[]{}, 143));
        useCdnFlag = new String(decodeBytes(new byte[]{}, 84));
        new String(decodeBytes(new byte[]{}, 90));
    }

    // Undoes the chained XOR in place; the first byte is XORed with the given key.
    public static byte[] decodeBytes(byte[] bytes, Integer value) {
        // The loop runs from the end down to index 1, so each byte is XORed with its still-encoded
        // predecessor. Example: encoded {5, 6} with key 3 gives byte 1 = 6^5 = 3, then byte 0 =
        // 5^3 = 6.
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] = (byte) (bytes[i] ^ bytes[i - 1]);
        }
        // The Integer key is unboxed here, so a null key throws NullPointerException. The byte
        // cast keeps only the low 8 bits, so a key of 300 acts as 44.
        bytes[0] = (byte) (bytes[0] ^ value);
        return bytes;
    }
}
