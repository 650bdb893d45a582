/*
 * Derives a persistent device identifier, caches it in MMKV and stores a seed string alongside it.
 * Callers poll getDeviceId, which re-reads the stored id. Once SDK init has started and more than
 * 1500 ms have passed since the first empty read, it fetches a token and passes it to updateId.
 * updateId prefers a usable token, hashed into a name-based UUID, and otherwise falls back to
 * buildDeviceId, which walks hardware and platform sources until isUsable accepts one. The
 * singleton's fields carry state between these calls.
 */
package device.id;

import android.os.Build;
import android.text.TextUtils;

import com.device.info.DeviceInfo;

import java.util.UUID;
import java.util.regex.Pattern;

import app.assets.Base64Codec;
import app.assets.MmkvStore;
import app.assets.LogHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.sdk.bootstrap.SdkManager;

public class DeviceIdentifier {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static DeviceIdentifier instance;
    public String deviceSeed;
    public String deviceId;
    /**
     * Incremented on each delayed retry in getDeviceId and on each skipped empty-token call in
     * updateId; once above zero, updateId accepts an empty token.
     */
    public int retryCount = 0;
    /**
     * Zero means no empty read has been seen yet. The first empty read sets it, and it marks the
     * start of the 1500 ms wait, since nothing resets it.
     */
    public long lastAttemptTime = 0;

    public static DeviceIdentifier getInstance() {
        if (instance == null) {
            instance = new DeviceIdentifier();
        }
        return instance;
    }

    /**
     * Returns the seed Base64-encoded. If the seed is not in memory, it is loaded from MMKV, with
     * a decoded default used when storage has none.
     */
    public String readSeed() {
        if (TextUtils.isEmpty(this.deviceSeed)) {
            this.deviceSeed = MmkvStore.getMMKV().getString(StringDecryptor.decryptString(new byte[]{}, 126), "");
            if (TextUtils.isEmpty(this.deviceSeed)) {
                this.deviceSeed = StringDecoder.decryptString(new byte[]{}, 166);
            }
        }
        // getBytes uses the platform default charset, so the encoded form depends on it.
        String deviceIdBase64 = Base64Codec.encode(this.deviceSeed.getBytes());
        String logMsg = StringDecryptor.decryptString(new byte[]{}, 205) + deviceIdBase64;
        LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 153), logMsg);
        return deviceIdBase64;
    }

    public String getDeviceId() {
        // Storage is read on every call, so an id persisted by updateId or buildDeviceId replaces
        // the in-memory field here.
        this.deviceId = MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 14), "");
        if (TextUtils.isEmpty(this.deviceId) && SdkManager.getInstance().isInitStarted()) {
            long nowTime = System.currentTimeMillis();
            // Example: an empty read at t=1000 only records the time. A call at t=2000 (1000 ms
            // elapsed) does nothing. A call at t=2600 (1600 ms) increments retryCount and retries
            // with a token, as does every later empty read.
            if (this.lastAttemptTime == 0) {
                this.lastAttemptTime = nowTime;
            } else if (nowTime - this.lastAttemptTime > 1500) {
                this.retryCount++;
                String token = DeviceInfo.loadOrFetchToken();
                updateId(token, true);
            }
        }
        // Can be an empty string until some id has been stored.
        return this.deviceId;
    }

    public void updateId(String token, boolean force) {
        String tokenMessage;
        this.deviceId = MmkvStore.getString(StringDecryptor.decryptString(new byte[]{}, 122), "");
        // Nothing changes when the stored id is already usable.
        if (!isUsable(this.deviceId)) {
            // The first call with an empty token only counts the attempt.
            if (this.retryCount > 0 || !TextUtils.isEmpty(token)) {
                tokenMessage = StringDecryptor.decryptString(new byte[]{}, 15) + token;
                LogHelper.logWarn(StringDecoder.decryptString(new byte[]{}, 35), tokenMessage);
                if (isUsable(token)) {
                    this.deviceSeed = StringDecryptor.decryptString(new byte[]{}, 199);
                    // nameUUIDFromBytes builds a type 3 UUID from an MD5 hash, so the same token
                    // always yields the same id.
                    this.deviceId = UUID.nameUUIDFromBytes(token.getBytes()).toString();
                    MmkvStore.getMMKV().putString(StringDecoder.decryptString(new byte[]{}, 13), this.deviceId);
                    MmkvStore.getMMKV().putString(StringDecryptor.decryptString(new byte[]{}, 61), this.deviceSeed);
                    return;
                }
                // Without a usable token, hardware-based building runs only when an activity is on
                // top or force is set; updateSeed passes false.
                if (SdkManager.getInstance().getTopActivity() != null || force) {
                    buildDeviceId();
                }
            } else {
                this.retryCount++;
                return;
            }
        }
    }

    // Tries each identifier source in turn until a usable id is found, then stores it.
    public final void buildDeviceId() {
        // Each later step runs only while deviceId is still unusable, so the first source giving a
        // usable id wins. A step whose result is rejected is overwritten by the next.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String deviceProps = DeviceInfo.getPreOreoId() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(deviceProps)) {
                this.deviceSeed = DeviceInfo.getHardware() + StringDecryptor.decryptString(new byte[]{}, 69);
                this.deviceId = UUID.nameUUIDFromBytes(deviceProps.getBytes()).toString();
            }
            String logMsg = StringDecoder.decryptString(new byte[]{}, 234) + deviceProps;
            LogHelper.logWarn(StringDecoder.decryptString(new byte[]{}, 13), logMsg);
        }
        if (!isUsable(this.deviceId)) {
            String deviceIdCache = DeviceInfo.getCachedMacAddress();
            if (!TextUtils.isEmpty(deviceIdCache)) {
                this.deviceSeed = deviceIdCache + StringDecoder.decryptString(new byte[]{}, 142);
                this.deviceId = UUID.nameUUIDFromBytes(deviceIdCache.getBytes()).toString();
            }
            String logMsg2 = StringDecoder.decryptString(new byte[]{}, 72) + deviceIdCache;
            LogHelper.logWarn(StringDecoder.decryptString(new byte[]{}, 41), logMsg2);
        }
        if (!isUsable(this.deviceId)) {
            String deviceIdOurs = DeviceInfo.getOrCreateId();
            if (!TextUtils.isEmpty(deviceIdOurs)) {
                this.deviceSeed = deviceIdOurs + StringDecryptor.decryptString(new byte[]{}, 245);
                this.deviceId = UUID.nameUUIDFromBytes(deviceIdOurs.getBytes()).toString();
            }
            String logMsg3 = StringDecryptor.decryptString(new byte[]{}, 94) + deviceIdOurs;
            LogHelper.logWarn(StringDecoder.decryptString(new byte[]{}, 173), logMsg3);
        }
        if (!isUsable(this.deviceId)) {
            String brand = DeviceInfo.getBrand();
            // This source is tried only when the lowercased brand equals one of two decoded names.
            if (!TextUtils.isEmpty(brand) && (brand.toLowerCase().equals(StringDecoder.decryptString(new byte[]{}, 255)) || brand.toLowerCase().equals(StringDecryptor.decryptString(new byte[]{}, 157)))) {
                String deviceProps2 = DeviceInfo.getBrandSpecificId("") + DeviceInfo.getHardware();
                if (!TextUtils.isEmpty(deviceProps2)) {
                    this.deviceSeed = DeviceInfo.getHardware() + StringDecryptor.decryptString(new byte[]{}, 105);
                    this.deviceId = UUID.nameUUIDFromBytes(deviceProps2.getBytes()).toString();
                }
                String logMsg4 = StringDecryptor.decryptString(new byte[]{}, 215) + deviceProps2;
                LogHelper.logWarn(StringDecoder.decryptString(new byte[]{}, 6), logMsg4);
            }
        }
        if (!isUsable(this.deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String deviceSerial = DeviceInfo.getDeviceSerial();
            // The serial is skipped when it equals a decoded sentinel value.
            if (!TextUtils.isEmpty(deviceSerial) && !deviceSerial.equals(StringDecoder.decryptString(new byte[]{}, 78))) {
                String deviceProps3 = DeviceInfo.getDeviceSerial() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(deviceProps3)) {
                    this.deviceSeed = DeviceInfo.getBuildId() + StringDecryptor.decryptString(new byte[]{}, 224);
                    this.deviceId = UUID.nameUUIDFromBytes(deviceProps3.getBytes()).toString();
                }
                String logMsg5 = StringDecryptor.decryptString(new byte[]{}, 172) + deviceProps3;
                LogHelper.logWarn(StringDecoder.decryptString(new byte[]{}, 249), logMsg5);
            }
        }
        if (!isUsable(this.deviceId)) {
            String deviceProps4 = DeviceInfo.getBootTimeMillis() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(deviceProps4)) {
                this.deviceSeed = DeviceInfo.getHardware() + StringDecryptor.decryptString(new byte[]{}, 29);
                this.deviceId = UUID.nameUUIDFromBytes(deviceProps4.getBytes()).toString();
            }
            String logMsg6 = StringDecoder.decryptString(new byte[]{}, 50) + deviceProps4;
            LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 85), logMsg6);
        }
        // This is the last resort: a fixed decoded id, with deviceSeed left as the earlier steps
        // set it.
        if (!isUsable(this.deviceId)) {
            LogHelper.logWarn(StringDecoder.decryptString(new byte[]{}, 46), StringDecryptor.decryptString(new byte[]{}, 228));
            this.deviceId = StringDecoder.decryptString(new byte[]{}, 178);
        }
        // Persisting is skipped when the id equals a decoded value. Otherwise the id and seed are
        // written together so they stay paired.
        if (!this.deviceId.equals(StringDecryptor.decryptString(new byte[]{}, 174))) {
            MmkvStore.getMMKV().putString(StringDecoder.decryptString(new byte[]{}, 52), this.deviceId);
            MmkvStore.getMMKV().putString(StringDecryptor.decryptString(new byte[]{}, 227), this.deviceSeed);
        }
    }

    /**
     * Same as updateId without force, so no hardware-based build happens unless an activity is on
     * top.
     */
    public void updateSeed(String token) {
        updateId(token, false);
    }

    // An id is usable when it is non-empty and does not match the rejection pattern.
    public boolean isUsable(String id) {
        // The pattern is compiled on every call, and matches() requires the whole id to match it.
        if (TextUtils.isEmpty(id) || Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 150)).matcher(id).matches()) {
            return false;
        }
        return true;
    }
}
