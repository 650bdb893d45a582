/*
 * Obtains, caches and stores a pair of key values. getKeys reads a JSON object that
 * getCachedOrLoad takes first from memory, then from preferences decrypted through KeyStoreCipher,
 * and last from fetchConfig. fetchConfig wraps a fresh symmetric key with RSA, posts it to the key
 * URL and decrypts the returned key with it. A successful fetch updates the in-memory object and
 * writes an encrypted copy and a timestamp to preferences, so later calls skip the network. One
 * shared instance is reached through getInstance.
 */
package com.xiaomi.onetrack.security;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.util.ConfigHelper;
import com.xiaomi.onetrack.util.DeviceStateUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class KeyConfig {
    public static final JSONObject EMPTY_JSON = new JSONObject();
    private static final String PREF_KEY_NAME = StringDecoder.decryptString(new byte[]{}, 68);
    private static final String PREF_KEY_VALUE = StringDecryptor.decryptString(new byte[]{}, 111);
    private static final String REQUEST_PARAM = StringDecryptor.decryptString(new byte[]{}, 181);
    private static final String CONFIG_FIELD = StringDecryptor.decryptString(new byte[]{}, 170);

    /**
     * In-memory copy of the key JSON; null until a preference load or a successful fetch sets it.
     */
    private JSONObject cachedJson = null;
    /**
     * Filled by getKeys and returned as is, so every caller holds this same array and sees the
     * values written by the most recent getKeys call.
     */
    private String[] keys = new String[2];
    private Context context;

    private KeyConfig() {
        this.context = AppContext.getContext();
    }

    /**
     * Logs one of two fixed messages depending on whether both slots are non-empty; the key values
     * themselves are never passed to the logger.
     */
    private void logCachedKeys() {
        if (Logger.debugEnabled) {
            if (!TextUtils.isEmpty(this.keys[0]) && !TextUtils.isEmpty(this.keys[1])) {
                Logger.debug(StringDecoder.decryptString(new byte[]{}, 250),
                        StringDecryptor.decryptString(new byte[]{}, 73));
            } else {
                Logger.debug(StringDecoder.decryptString(new byte[]{}, 107),
                        StringDecryptor.decryptString(new byte[]{}, 180));
            }
        }
    }

    private JSONObject getCachedOrLoad() {
        JSONObject json = this.cachedJson;
        if (json == null) {
            json = this.loadFromCache();
            if (json != null) {
                this.cachedJson = json;
            }
        }
        // fetchConfig stores its own successful result in cachedJson, so this method writes the
        // field only on the preference path.
        return json == null ? this.fetchConfig() : json;
    }

    /**
     * Any failure, including a decryption or JSON parse error, returns null just like an empty
     * preference, which sends the caller on to fetchConfig.
     */
    private JSONObject loadFromCache() {
        try {
            String encrypted = PrefsUtil.getKeyConfig();
            if (TextUtils.isEmpty(encrypted)) {
                return null;
            }
            String decrypted = KeyStoreCipher.decryptWithKeyStore(this.context, encrypted);
            return new JSONObject(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized because it writes the shared keys array; a null JSON object gives "" in both
     * slots, and optString also returns "" for a name that is absent.
     */
    public synchronized String[] getKeys() {
        JSONObject json = this.getCachedOrLoad();
        this.keys[0] = json != null
                ? json.optString(StringDecoder.decryptString(new byte[]{}, 94))
                : "";
        this.keys[1] = json != null
                ? json.optString(StringDecoder.decryptString(new byte[]{}, 248))
                : "";
        this.logCachedKeys();
        return this.keys;
    }

    public JSONObject fetchConfig() {
        try {
            // When disabled, the shared EMPTY_JSON is returned without a request and without
            // touching cachedJson, and getKeys then yields two empty strings.
            if (DeviceStateUtil.isDisabled(StringDecoder.decryptString(new byte[]{}, 241))) {
                return EMPTY_JSON;
            }
            // The new symmetric key leaves the device only in RSA-encrypted form; the local copy
            // is kept to decrypt the key the server sends back under it.
            byte[] aesKey = SymmetricCipher.generateKey();
            String encryptedKey = KeyManager.encode(RsaUtils.encryptWithFixedKey(aesKey));
            Map<String, String> params = new HashMap<>();
            params.put(StringDecryptor.decryptString(new byte[]{}, 254), encryptedKey);
            String response = HttpHelper.postForm(ConfigHelper.getInstance().getKeyUrl(), params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject root = new JSONObject(response);
                // optInt gives 0 when the field is absent, so processing stops only on a present
                // non-zero status or a missing data object.
                int status = root.optInt(StringDecryptor.decryptString(new byte[]{}, 207));
                JSONObject dataObj = root.optJSONObject(StringDecoder.decryptString(new byte[]{}, 95));
                if (status == 0 && dataObj != null) {
                    String encryptedDomainKey = dataObj.optString(StringDecoder.decryptString(new byte[]{}, 120));
                    String encryptedNonce = dataObj.optString(StringDecryptor.decryptString(new byte[]{}, 207));
                    if (!TextUtils.isEmpty(encryptedDomainKey) && !TextUtils.isEmpty(encryptedNonce)) {
                        byte[] decodedDomainKey = KeyManager.decode(encryptedDomainKey);
                        String pairKey = KeyManager.encode(SymmetricCipher.decrypt(decodedDomainKey, aesKey));
                        JSONObject keyConfig = new JSONObject();
                        keyConfig.put(StringDecoder.decryptString(new byte[]{}, 47), pairKey);
                        keyConfig.put(StringDecoder.decryptString(new byte[]{}, 221), encryptedNonce);
                        // The memory cache is replaced before the preferences are written, so if
                        // persisting fails the new keys stay available in memory for this process.
                        this.cachedJson = keyConfig;
                        PrefsUtil.setKeyConfig(KeyStoreCipher.encryptWithKeyStore(this.context, keyConfig.toString()));
                        PrefsUtil.setKeyConfigTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 247),
                    StringDecryptor.decryptString(new byte[]{}, 234)
                            + e.toString());
        }
        // Returns the earlier cachedJson, possibly null, when the request, the response checks or
        // the decryption fail, since those paths never assign it.
        return this.cachedJson;
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, on the first
     * getInstance call, and JVM class initialization runs that only once even across threads.
     */
    private static final class InstanceHolder {
        private static final KeyConfig INSTANCE = new KeyConfig();

        private InstanceHolder() {}

        public static KeyConfig getInstance() {
            return INSTANCE;
        }
    }

    public static KeyConfig getInstance() {
        return KeyConfig.InstanceHolder.getInstance();
    }
}
