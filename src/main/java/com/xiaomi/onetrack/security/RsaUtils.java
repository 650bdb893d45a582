/*
 * Encrypts byte arrays with an RSA public key, either a fixed key string held in the code or key
 * bytes supplied by the caller. Each public method parses the key into an RSAPublicKey through an
 * X.509 key spec, creates a Cipher, initializes it for encryption and returns the doFinal output.
 * On any failure it logs and returns null.
 */
package com.xiaomi.onetrack.security;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class RsaUtils {

    private static final String KEY_TYPE = null;
    private static final String CIPHER_TRANSFORM = null;
    private static final String KEY_PROVIDER = null;
    private static final String LOG_TAG = null;

    public static final String PUBLIC_KEY = null;

    private static RSAPublicKey loadPublicKey(String pem) throws Exception {
        // From API level 28 the factory is obtained by algorithm name alone; older releases use
        // the overload that also names a provider.
        KeyFactory kf = Build.VERSION.SDK_INT >= 28
                ? KeyFactory.getInstance(StringDecryptor.decryptString(new byte[]{}, 180))
                : KeyFactory.getInstance(StringDecryptor.decryptString(new byte[]{}, 237), StringDecryptor.decryptString(new byte[]{}, 173));
        return (RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(KeyManager.decode(pem)));
    }

    public static byte[] encryptWithFixedKey(byte[] data) throws Exception {
        try {
            RSAPublicKey publicKey = loadPublicKey(StringDecoder.decryptString(new byte[]{}, 166));
            Cipher cipher = Cipher.getInstance(StringDecryptor.decryptString(new byte[]{}, 42), StringDecryptor.decryptString(new byte[]{}, 127));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.tag(StringDecoder.decryptString(new byte[]{}, 133)),
                    StringDecoder.decryptString(new byte[]{}, 29), e);
            return null;
        }
    }

    private static RSAPublicKey loadRawPublicKey(byte[] key) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decryptString(new byte[]{}, 245));
        // The key bytes must already be an X.509 SubjectPublicKeyInfo encoding; unlike the string
        // in loadPublicKey, they are not decoded first.
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(key));
    }

    public static byte[] encryptWithKey(byte[] key, byte[] data) {
        try {
            RSAPublicKey publicKey = loadRawPublicKey(key);
            Cipher cipher = Cipher.getInstance(StringDecryptor.decryptString(new byte[]{}, 192));
            cipher.init(1, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 70),
                    StringDecryptor.decryptString(new byte[]{}, 94), e);
            return null;
        }
    }
}
