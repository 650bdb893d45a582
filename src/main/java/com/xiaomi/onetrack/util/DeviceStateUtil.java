/*
 * Answers, from permission checks and the region that DeviceUtil reports, whether the tracker may
 * use the network, read phone state or send a device id. It also reads the device, locale, network
 * and build fields that go into the payload. Each permission check goes through granted, so
 * results follow what the running app holds at the moment of the call. Several methods read the
 * context from AppContext, so it must hold one before they are called.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.net.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;

/** The device and permission state that decides what the tracker may send, and the device fields it sends. */
public class DeviceStateUtil {
    private static final String TAG = "DeviceStateUtil";
    private static final String REGION_CHINA = "CN";

    /**
     * Checks against this process's own pid and uid, so it reports what the running app itself
     * holds rather than what a caller holds.
     */
    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** Network work of the named part is off while the app may not use the network. */
    public static boolean isDisabled(String part) {
        // Logs a warning on each call made while the permission is missing, naming the part that
        // asked.
        boolean disabled = !granted(AppContext.getContext(), Manifest.permission.INTERNET);
        if (disabled) {
            Logger.warn(TAG, "network use disabled: " + part);
        }
        return disabled;
    }

    public static boolean isEnabled() {
        return isPhoneStateAllowed(AppContext.getContext());
    }

    /** The vendor ROM, whose own OAID API the tracker may call. */
    public static boolean isSupported() {
        return !TextUtils.isEmpty(DeviceUtil.getMiuiRegion());
    }

    public static boolean isPhoneStateAllowed(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean isDeviceIdAllowed(Context context) {
        // A device id is allowed only with phone-state permission and a region that is unset or
        // CN: region "CN" with the permission passes, while region "IN" with the permission does
        // not.
        return isPhoneStateAllowed(context) && !isInternational();
    }

    public static boolean isInternationalSet() {
        return !TextUtils.isEmpty(DeviceUtil.getMiuiRegion());
    }

    public static boolean isInternational() {
        // An empty region counts as not international, and the compare ignores case, so "cn" and
        // "CN" both count as the home region.
        return isInternationalSet() && !REGION_CHINA.equalsIgnoreCase(DeviceUtil.getMiuiRegion());
    }

    public static String getDeviceId() {
        return DeviceUtil.getImeiMd5(AppContext.getContext());
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUserId() {
        // The text is the hash code of this process's user handle.
        return String.valueOf(Process.myUserHandle().hashCode());
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getDeviceState() {
        return DeviceUtil.getDeviceCategory(AppContext.getContext());
    }

    public static String getNetworkState() {
        // Gives "true" or "false" as text.
        return String.valueOf(NetworkUtils.isNetworkConnected());
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetType(AppContext.getContext()).toString();
    }

    public static String getConnection() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the operator code is the empty text.
        return tm == null ? "" : tm.getNetworkOperator();
    }

    public static String getBuildInfo() {
        return Build.DISPLAY;
    }

    public static String getSdkInfo() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getRomVersion() {
        return DeviceUtil.getMiuiVersionName();
    }
}
