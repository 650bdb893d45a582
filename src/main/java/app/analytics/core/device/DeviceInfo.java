/*
 * Gathers device, app and session values for analytics through a lazily created shared instance.
 * Most getters read live from the static helpers of com.device.info.DeviceInfo, from MMKV storage
 * or from ConfigStore and ConfigReader. loadDeviceInfo instead copies a separate set of values
 * into the public fields in one pass. Getter and field names do not always match the helper they
 * call, so the called method is what defines each result.
 */
package app.analytics.core.device;

import android.text.TextUtils;

import app.config.remote.cache.ConfigStore;
import app.analytics.core.device.session.SessionContext;
import device.id.DeviceIdentifier;
import app.assets.MmkvStore;
import app.crypto.strings.StringCipher;
import app.crypto.strings.StringDecoder;

import com.config.ConfigReader;

public class DeviceInfo {

    public static DeviceInfo instance;

    public String appKeyField = "";
    public String timezone = "";
    public String sessionId = "";
    public String networkOperator = "";
    public String cpuInfo = "";
    public String installChannel = "";
    public String carrier = "";
    public String density = "";
    public String keyAlias = StringDecoder.decryptString(new byte[]{}, 143);
    public String osVersion = "";
    public String brand = "";
    public String model = "";
    public String orientation = StringCipher.decryptString(new byte[]{}, 16);
    public String deviceSerial = "";
    public int cachedLaunchCount = 0;

    /**
     * Creates the instance on the first call and returns the same one afterwards. Its fields stay
     * at their initial values until loadDeviceInfo runs on it.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }


    public String getAppKey() {


        return DeviceIdentifier.getInstance().readSeed();
    }

    /**
     * The helper class is fully qualified because this class shares the simple name DeviceInfo.
     * The value is read from MMKV using the session host as the key, the same host getAppChannel
     * uses for its channel lookup.
     */
    public String getAccountId() {
        return com.device.info.DeviceInfo.getMmkvString(SessionContext.getInstance().host);
    }

    public String getProcessorCount() {
        return String.valueOf(com.device.info.DeviceInfo.getSimOperatorType());
    }

    public String getSimOperator() {
        return com.device.info.DeviceInfo.getWifiSsid();
    }

    public String getScreenSize() {
        return com.device.info.DeviceInfo.getSavedId();
    }

    public String getMacAddress() {
        return com.device.info.DeviceInfo.getMacAddress();
    }

    public String getOsName() {
        return com.device.info.DeviceInfo.getCachedMacAddress();
    }

    public String getUdid() {
        return ConfigReader.readConfig(StringCipher.decryptString(new byte[]{}, 70));
    }

    public String getCarrierName() {
        return com.device.info.DeviceInfo.loadOrFetchToken();
    }

    public String getNetworkType() {
        return com.device.info.DeviceInfo.getNetworkTypeName();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing or blank stored value falls back to
     * the default locale's country, for example "US" under en_US. A non-empty stored value always
     * wins.
     */
    public String getCountryCode() {
        String c = MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 132), "");
        if (TextUtils.isEmpty(c)) {
            c = java.util.Locale.getDefault().getCountry();
        }
        return c;
    }

    /**
     * Returns 0 when nothing is stored; the cachedLaunchCount field is not read or updated here.
     */
    public int getLaunchCount() {
        return MmkvStore.getInt(StringDecoder.decryptString(new byte[]{}, 43), 0);
    }

    public String getInstallChannelName() {
        return MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 52), "");
    }

    public String getTimezone() {
        return com.device.info.DeviceInfo.getAndroidId();
    }

    public int getDisplayDensity() {
        return com.device.info.DeviceInfo.getStoredDebugFlag();
    }

    public String getAppName() {
        return ConfigStore.getInstance().getAppName();
    }

    public String getAppChannel() {
        return ConfigStore.getInstance().getChannelByKey(SessionContext.getInstance().host);
    }

    /**
     * Reads the stored value from MMKV, which is independent of the osVersion field that
     * loadDeviceInfo fills from Build.VERSION.RELEASE.
     */
    public String getOsVersion() {
        return MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 254), "");
    }

    public String getBuildSerial() {
        return com.device.info.DeviceInfo.getPackageLabel();
    }

    /**
     * The three Build values come straight from the platform, and the rest come from helpers and
     * the session. appKeyField, keyAlias and cachedLaunchCount are not set here, and the initial
     * value of orientation is always replaced.
     */
    public void loadDeviceInfo() {
        this.timezone = com.device.info.DeviceInfo.getOrCreateUuid();
        this.sessionId = SessionContext.getInstance().getSessionId();
        this.networkOperator = com.device.info.DeviceInfo.getEffectiveDeviceId();
        this.cpuInfo = com.device.info.DeviceInfo.getDeviceKey();
        this.installChannel = com.device.info.DeviceInfo.getEffectiveKey();
        this.carrier = com.device.info.DeviceInfo.getDeviceModel();
        this.density = com.device.info.DeviceInfo.getAppVersionName();
        this.osVersion = android.os.Build.VERSION.RELEASE;
        this.brand = android.os.Build.BRAND;
        this.model = android.os.Build.MODEL;
        this.deviceSerial = com.device.info.DeviceInfo.getPackageName();
        // Picks the first decoded string when the helper's network type equals 2, and the second
        // one otherwise.
        this.orientation = com.device.info.DeviceInfo.getNetworkType() == 2 ? StringCipher.decryptString(new byte[]{}, 216) : StringCipher.decryptString(new byte[]{}, 89);

    }

    public String getBootTime() {
        return com.device.info.DeviceInfo.getOrCreateId();
    }

}
