package app.analytics.core.device;

import android.text.TextUtils;

import app.config.remote.cache.ConfigStore;
import app.analytics.core.device.session.SessionContext;
import device.id.DeviceIdentifier;
import app.assets.MmkvStore;
import app.crypto.strings.StringCipher;
import app.crypto.strings.StringDecoder;

import com.config.ConfigReader;
import com.device.DeviceUtils;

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

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }


    public String getAppKey() {


        return DeviceIdentifier.getInstance().readSeed();
    }

    public String getAccountId() {
        return DeviceUtils.getMmkvString(SessionContext.getInstance().host);
    }

    public String getProcessorCount() {
        return String.valueOf(DeviceUtils.getSimOperatorType());
    }

    public String getSimOperator() {
        return DeviceUtils.getWifiSsid();
    }

    public String getScreenSize() {
        return DeviceUtils.getSavedId();
    }

    public String getMacAddress() {
        return DeviceUtils.getMacAddress();
    }

    public String getOsName() {
        return DeviceUtils.getCachedId();
    }

    public String getUdid() {
        return ConfigReader.readConfig(StringCipher.decryptString(new byte[]{}, 70));
    }

    public String getCarrierName() {
        return DeviceUtils.loadOrFetchToken();
    }

    public String getNetworkType() {
        return DeviceUtils.getNetworkTypeName();
    }

    public String getCountryCode() {
        String c = MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 132), "");
        if (TextUtils.isEmpty(c)) {
            c = java.util.Locale.getDefault().getCountry();
        }
        return c;
    }

    public int getLaunchCount() {
        return MmkvStore.getInt(StringDecoder.decryptString(new byte[]{}, 43), 0);
    }

    public String getInstallChannelName() {
        return MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 52), "");
    }

    public String getTimezone() {
        return DeviceUtils.getDeviceId2();
    }

    public int getDisplayDensity() {
        return DeviceUtils.getStoredFlag2();
    }

    public String getAppName() {
        return ConfigStore.getInstance().getAppName();
    }

    public String getAppChannel() {
        return ConfigStore.getInstance().getChannelByKey(SessionContext.getInstance().host);
    }

    public String getOsVersion() {
        return MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 254), "");
    }

    public String getBuildSerial() {
        return DeviceUtils.getPackageLabel();
    }

    public void loadDeviceInfo() {
        this.timezone = DeviceUtils.getOrCreateUuid();
        this.sessionId = SessionContext.getInstance().getSessionId();
        this.networkOperator = DeviceUtils.getDeviceId3();
        this.cpuInfo = DeviceUtils.getDeviceKey();
        this.installChannel = DeviceUtils.getEffectiveKey();
        this.carrier = DeviceUtils.getDeviceModel();
        this.density = DeviceUtils.getAppVersionName();
        this.osVersion = android.os.Build.VERSION.RELEASE;
        this.brand = android.os.Build.BRAND;
        this.model = android.os.Build.MODEL;
        this.deviceSerial = DeviceUtils.getPackageName();
        this.orientation = DeviceUtils.getNetworkType() == 2 ? StringCipher.decryptString(new byte[]{}, 216) : StringCipher.decryptString(new byte[]{}, 89);

    }

    public String getBootTime() {
        return DeviceUtils.getOrCreateId();
    }

}
