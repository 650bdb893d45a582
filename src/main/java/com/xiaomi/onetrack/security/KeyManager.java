/*
 * getKey creates a 16-byte random key on first use, saves it as Base64 in private preferences and
 * caches it in a static field. encrypt and decrypt wrap SymmetricCipher with that key and no-wrap
 * Base64 text, and AppContext must be initialised before any of them runs.
 */
package com.xiaomi.onetrack.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.xiaomi.onetrack.event2.AppContext;

import java.security.SecureRandom;

/** Base64 text for keys and cipher text, and the device-local key that stored events are encrypted with. */
public class KeyManager {
    private static final String PREFS_NAME = "event_tracking";
    private static final String KEY_LOCAL_KEY = "local_key";
    private static byte[] localKey;

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encrypt(byte[] data) {
        return encode(SymmetricCipher.encrypt(data, getKey()));
    }

    public static byte[] decrypt(String text) {
        return SymmetricCipher.decrypt(decode(text), getKey());
    }

    /**
     * Synchronized so that concurrent first calls cannot each generate and save a different key.
     */
    public static synchronized byte[] getKey() {
        if (localKey == null) {
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_LOCAL_KEY, "");
            if (stored.isEmpty()) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                stored = encode(key);
                // apply writes asynchronously. Meanwhile the cached copy serves this process, and
                // later runs read the saved value, so stored data stays decryptable.
                prefs.edit().putString(KEY_LOCAL_KEY, stored).apply();
            }
            localKey = decode(stored);
        }
        return localKey;
    }
}
