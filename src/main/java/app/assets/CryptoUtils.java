/*
 * Encrypts and decrypts strings with a symmetric cipher whose key and IV both come from padKey,
 * wrapping the ciphertext in Base64 for string transport. The transformation, key algorithm and
 * charset names are decoded at run time. encrypt and decrypt are the string-level entry points;
 * they delegate to encryptBytes and decryptBytes and turn any failure into an empty string, so
 * callers cannot tell failure from empty plaintext. Text passed to decrypt must be the output of
 * encrypt with the same key.
 */
package app.assets;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class CryptoUtils {

    /**
     * Shared by padKey and encryptBytes, so key and plaintext bytes are produced with the same
     * charset.
     */
    public static Charset charset = Charset.forName(StringDecoder.decodeString(new byte[]{}, 136));

    static {
        StringDecryptor.decryptString(new byte[]{}, 35);
        StringDecoder.decodeString(new byte[]{}, 44);
    }

    // Takes the first 16 bytes of the key, filling missing bytes with '0'.
    public static byte[] padKey(String text) {
        byte[] bytes = text.getBytes(charset);
        byte[] padded = new byte[16];
        for (int i = 0; i < 16; i = i + 1) {
            // Example: a 3-byte key gives those 3 bytes followed by thirteen 48s; a 20-byte key
            // loses its last 4 bytes.
            padded[i] = bytes.length > i ? bytes[i] : (byte) 48;
        }
        return padded;
    }

    public static String decrypt(String text, String key) {
        // Null or empty input returns "" without touching the cipher.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // Any decode or cipher exception lands in the empty catch and also yields "".
            byte[] decode = Base64.decode(text.getBytes(), Base64.NO_WRAP);
            if (decode != null) {
                byte[] decryptBytes = decryptBytes(decode, key);
                if (decryptBytes != null) {
                    return new String(decryptBytes);
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String encrypt(String text, String key) {
        // A null text makes text.getBytes throw inside encryptBytes, which returns null, so this
        // returns "".
        byte[] encryptBytes = encryptBytes(text, key);
        if (encryptBytes != null) {
            return new String(Base64.encode(encryptBytes, Base64.NO_WRAP));
        }
        return "";
    }

    // The padded key is used both as the secret key and as the IV.
    public static byte[] decryptBytes(byte[] data, String key) {
        try {
            byte[] padKey = padKey(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(padKey, StringDecryptor.decryptString(new byte[]{}, 102));
            Cipher instance = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 90));
            // Reusing padKey as the IV means the same key always gives the same IV, so decryption
            // only needs the key string.
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(padKey));
            return instance.doFinal(data);
        } catch (Throwable th) {
            // Any failure in cipher setup or doFinal is printed and reported to callers as null.
            th.printStackTrace();
            return null;
        }
    }

    public static byte[] encryptBytes(String text, String key) {

        try {
            byte[] padKey = padKey(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(padKey, StringDecryptor.decryptString(new byte[]{}, 5));
            Cipher instance = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 234));
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(padKey));
            // The plaintext is encoded with the shared charset before encryption.
            return instance.doFinal(text.getBytes(charset));
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
