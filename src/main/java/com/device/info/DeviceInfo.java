package com.device.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.UUID;

import app.assets.CryptoUtils;
import app.assets.MmkvStore;
import app.sdk.bootstrap.SdkManager;

/**
 * The device's facts (build fields, ids, network, app version) and the stored values that the debug screen
 * edits and the app reads back: one preferences file of the running application.
 */
public class DeviceInfo {

    static final String PREFS = "device_info";

    static Context context() {
        return SdkManager.getInstance().getContext();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String read(String key) {
        return prefs().getString(key, "");
    }

    static void write(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    // ---- stored values, in the debug screen's order: each getter reads what its setter wrote

    public static String getStoredIdentifier() {
        return read("identifier");
    }

    public static void setStoredIdentifier(String value) {
        write("identifier", value);
    }

    public static String getStoredString() {
        return read("key");
    }

    public static void setStoredString(String value) {
        write("key", value);
    }

    public static String getTertiaryId() {
        return read("tertiary_id");
    }

    public static void setTertiaryId(String value) {
        write("tertiary_id", value);
    }

    public static String getPrefCValue() {
        return read("pref_c");
    }

    public static void setPrefCValue(String value) {
        write("pref_c", value);
    }

    public static String getPrimaryId() {
        return read("primary_id");
    }

    public static void setPrimaryId(String value) {
        write("primary_id", value);
    }

    public static String getPrefAValue() {
        return read("pref_a");
    }

    public static void setPrefAValue(String value) {
        write("pref_a", value);
    }

    public static String getSecondaryId() {
        return read("secondary_id");
    }

    public static void setSecondaryId(String value) {
        write("secondary_id", value);
    }

    public static String getPrefDValue() {
        return read("pref_d");
    }

    public static void setPrefDValue(String value) {
        write("pref_d", value);
    }

    public static String getAltId() {
        return read("alt_id");
    }

    public static void setAltId(String value) {
        write("alt_id", value);
    }

    public static String getLastToken() {
        return read("last_token");
    }

    public static void setLastToken(String value) {
        write("last_token", value);
    }

    /** The debug flag that the debug screen's last spinner stores: 1 runs the test ad unit and the ad SDK in debug. */
    public static int getStoredDebugFlag() {
        return prefs().getInt("counter", 0);
    }

    public static void setStoredDebugFlag(int value) {
        prefs().edit().putInt("counter", value).apply();
    }

    public static int getDebugFlag() {
        return getStoredDebugFlag();
    }

    /** The key that the debug screen stores, as the analytics and order signing read it. */
    public static String getStoredKey() {
        return getStoredString();
    }

    public static String getSignKey() {
        return getStoredString();
    }

    /** The stored key, else the device key. */
    public static String getEffectiveKey() {
        String key = getStoredKey();
        return TextUtils.isEmpty(key) ? getDeviceKey() : key;
    }

    public static String getMmkvString(String key) {
        return MmkvStore.getString(key, "");
    }

    // ---- ids

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The advertising token kept from an earlier fetch; empty before the first. */
    public static String getCachedAdvertisingId() {
        return read("token");
    }

    /** The kept token, else fetched from the device (its ANDROID_ID) and kept. */
    public static String loadOrFetchToken() {
        String token = getCachedAdvertisingId();
        if (TextUtils.isEmpty(token)) {
            token = getAndroidId();
            if (!TextUtils.isEmpty(token)) {
                write("token", token);
            }
        }
        return token;
    }

    /** The Wi-Fi MAC address kept from an earlier read, else read now and kept when there is one. */
    public static String getCachedMacAddress() {
        String mac = read("mac");
        if (TextUtils.isEmpty(mac)) {
            mac = getMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                write("mac", mac);
            }
        }
        return mac;
    }

    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A random UUID made on the first call and kept. */
    public static String getOrCreateUuid() {
        String uuid = read("uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            write("uuid", uuid);
        }
        return uuid;
    }

    /** The kept UUID; empty before getOrCreateUuid made one. */
    public static String getStoredUuid() {
        return read("uuid");
    }

    /** The app's own id, made on the first call from the ANDROID_ID (a random one without it) and kept. */
    public static String getOrCreateId() {
        String id = getSavedId();
        if (TextUtils.isEmpty(id)) {
            String androidId = getAndroidId();
            id = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            write("created_id", id);
        }
        return id;
    }

    /** The app's own id if made already, else empty. */
    public static String getSavedId() {
        return read("created_id");
    }

    /** The device key: MD5 of the ANDROID_ID and the hardware name, in hex. */
    public static String getDeviceKey() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((getAndroidId() + getHardware()).getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encryptValue(String text, String key) {
        return CryptoUtils.encrypt(text, key);
    }

    // ---- build fields and clocks

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    @SuppressWarnings("deprecation")
    public static String getPreOreoId() {
        return Build.SERIAL;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceSerial() {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    /** A system property by the brand's id key (ro.serialno), else the default. */
    public static String getBrandSpecificId(String defaultValue) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, "ro.serialno", defaultValue);
            return value == null ? defaultValue : (String) value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /** When the device booted, in wall-clock milliseconds. */
    public static long getBootTimeMillis() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    // ---- app and network

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getPackageLabel() {
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The SIM operator's MCC+MNC as a number; 0 without a SIM. */
    public static int getSimOperatorType() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        try {
            return TextUtils.isEmpty(operator) ? 0 : Integer.parseInt(operator);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 2 on Wi-Fi, 1 on another connected network, 0 offline. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    @SuppressWarnings("deprecation")
    public static String getNetworkTypeName() {
        NetworkInfo info = activeNetwork();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    /** The SSID of the Wi-Fi network the device is on, without quotes; empty when none. */
    @SuppressWarnings("deprecation")
    public static String getWifiSsid() {
        WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    /** The device id that device.id.DeviceIdentifier keeps. */
    public static String getDeviceId() {
        return device.id.DeviceIdentifier.getInstance().getDeviceId();
    }

    /** Builds the device id anew through device.id.DeviceIdentifier and answers it. */
    public static String buildDeviceId() {
        device.id.DeviceIdentifier identifier = device.id.DeviceIdentifier.getInstance();
        identifier.buildDeviceId();
        return identifier.deviceId;
    }

    /** The device id, else the app's own id. */
    public static String getEffectiveDeviceId() {
        String id = getDeviceId();
        return TextUtils.isEmpty(id) ? getOrCreateId() : id;
    }
}
