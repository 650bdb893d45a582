/*
 * Gathers app, device and network details into public static fields that the rest of the SDK
 * reads, and these keep their defaults until init runs. init schedules an OaidFetchTask when oaid
 * is empty, records device info and network type, derives several hashes from a persisted install
 * UUID, then sets the system-app flag and the version code. UUIDs are kept in private
 * SharedPreferences, and the channel id is cached in a static field after its first lookup. Every
 * method except getDefaultChannel first calls PatchProxy and returns early, with the value its
 * result carries, when that result's flag is set.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.Sha1Util;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.DeviceUtil;
import com.xiaomi.gamecenter.sdk.utils.MD5;
import com.xiaomi.gamecenter.sdk.utils.StringEncoder;

import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.concurrent.Executor;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class AppInfo {

    /**
     * Passed to every PatchProxy call in this class together with an index that differs per
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String oaid;
    public static String sdkName = StringDecoder.decryptString(new byte[]{},213);
    public static String targetPackage = StringDecoder.decryptString(new byte[]{},0);
    /**
     * If a step in init's try block throws, the channel and UUID fields it had not yet reached
     * keep these defaults; they also stay empty when no install UUID is available.
     */
    public static int appVersionCode =  0;
    public static String signedChannel  ="";
    public static String encodedChannel ="";
    public static String channelDigest ="";
    public static String channelEncoded ="";
    public static String installUuid = "";
    public static String deviceUuid = "";
    public static String networkType = "";
    public static String deviceInfo;
    public static String channelKey;
    public static boolean systemApp = false;
    private AppInfo() {
    }

    public static String getPackageVersionName(Context context, String packageName) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context, packageName}, null, changeQuickRedirect, true, 27, new Class[]{Context.class, String.class}, String.class);
        if (proxy.a) {
            return (String)proxy.b;
        }
        // Flags 0 fetches basic package data; a missing package yields null here instead of an
        // exception.
        PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
        if (packageInfo != null) return packageInfo.versionName;
        return null;
    }
    public static int getPackageVersionCode(Context context, String packageName) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context, packageName}, null, changeQuickRedirect, true, 20, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.a) {
            return (Integer)proxy.b;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A missing package leaves packageInfo null, so the method returns 0.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }
        int versionCode = 0;
        if (packageInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On Android 9 and later the long code is cast to int, keeping its low 32 bits, so
                // 0x100000005 becomes 5.
                versionCode = (int) packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        }
        return versionCode;
    }
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context, packageName, Integer.valueOf(flags)}, null, changeQuickRedirect, true, 28, new Class[]{Context.class, String.class, Integer.TYPE}, PackageInfo.class);
        if (proxy.a) {
            return (PackageInfo)proxy.b;
        }
        // Any exception from the lookup, not just NameNotFoundException, is turned into null.
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(packageName, flags);
        } catch (Exception ex) {
            return null;
        }
    }

    public static String md5(String value) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{value}, null, changeQuickRedirect, true, 22, new Class[]{String.class}, String.class);
        if (proxy.a) {
            return (String)proxy.b;
        }
        return MD5.hashString(value);
    }

    public static String encodeString(String value) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{value}, null, changeQuickRedirect, true, 23, new Class[]{String.class}, String.class);
        if (proxy.a) {
            return (String)proxy.b;
        }
        return StringEncoder.encode(value);
    }

    public static String buildSignature(String value) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{value}, null, changeQuickRedirect, true, 18, new Class[]{String.class}, String.class);
        if (proxy.a) {
            return (String)proxy.b;
        }
        // Joins the SHA-1 of value and the SHA-1 of the empty string with a separator from
        // StringDecryptor, then returns the MD5 of that text's bytes. A null or empty value skips
        // its part, leaving only the separator and the empty-string hash, and a hashing failure
        // leaves value unhashed.
        String hashedValue = value;
        try{
            if (!TextUtils.isEmpty(value)) {
                hashedValue = Sha1Util.hash(value);
            }
        }catch (Exception e){
            // keep the original value
        }
        // Computed on each call, and appended with the separator in front only when it is
        // non-empty.
        String emptyHash = Sha1Util.hash("");
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(hashedValue)) {
            stringBuffer.append(hashedValue);
        }
        if (!TextUtils.isEmpty(emptyHash)) {
            stringBuffer.append(StringDecryptor.decryptString(new byte[]{}, 44));
            stringBuffer.append(emptyHash);
        }
        try {
            // Returns null only when the charset name is unsupported.
            return MD5.hashBytes(stringBuffer.toString().getBytes(StringDecoder.decryptString(new byte[]{}, 126)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getTargetVersionCode(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 19, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.a) {
            return (Integer)proxy.b;
        }
        return getPackageVersionCode(context, targetPackage);
    }
    public static String getAppVersionName(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 26, new Class[]{Context.class}, String.class);
        if (proxy.a) {
            return (String)proxy.b;
        }
        return getPackageVersionName(context, context.getPackageName());
    }
    private static String getOrCreateUuid(Context ctx, String type) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{ctx, type}, null, changeQuickRedirect, true, 32, new Class[]{Context.class, String.class}, String.class);
        if (proxy.a) {
            return (String)proxy.b;
        }
        // Install and device UUIDs share this preferences file under separate keys, so each one is
        // generated on its own.
        SharedPreferences prefs = ctx.getSharedPreferences(StringDecryptor.decryptString(new byte[]{},73), Context.MODE_PRIVATE);
        String uuid;
        uuid = prefs.getString(type, null);
        // A missing or empty entry gets a new random UUID; apply() writes to disk asynchronously,
        // while later reads in this process already see the new value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = String.valueOf(UUID.randomUUID());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(type, uuid);
            editor.apply();
        }
        return uuid;
    }
    private static String getDefaultChannel(Context ctx) {
        return StringDecoder.decryptString(new byte[]{},35);
    }

    private static String channelId;


    private static String sha1(String value) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{value}, null, changeQuickRedirect, true, 21, new Class[]{String.class}, String.class);
        if (proxy.a) {
            return (String)proxy.b;
        }
        return Sha1Util.hash(value);
    }

    public static void init(Context ctx) {
        if (PatchProxy.a(new Object[]{ctx}, null, changeQuickRedirect, true, 17, new Class[]{Context.class}, Void.TYPE).a) {
            return;
        }
        // The fetch runs on a worker executor and init does not wait for it.
        if (TextUtils.isEmpty(oaid)) {
            Executor executor = AppExecutors.getInstance().workExecutor();
            executor.execute(new OaidFetchTask(ctx));
        }
        deviceInfo = DeviceUtil.getInfo();
        networkType = getNetworkType(ctx);
        // Order matters because each derived value needs installUuid; catching any Throwable lets
        // systemApp and appVersionCode still be set after a failure.
        try{
            installUuid = getInstallUuid(ctx);
            if(!TextUtils.isEmpty(installUuid)){
                channelKey = buildSignature(installUuid);
                // Chained assignment gives signedChannel and encodedChannel the same SHA-1 text.
                encodedChannel = signedChannel = sha1(installUuid);
                channelDigest = md5(installUuid);
                channelEncoded = encodeString(installUuid);
                // deviceUuid is created only when an install UUID exists.
                deviceUuid = getDeviceUuid(ctx);
            }
        }catch (Throwable e){
        }

        systemApp = isSystemApp(ctx);
        appVersionCode = getPackageVersionCode(ctx,ctx.getPackageName());

    }

    public static boolean isSystemApp(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 29, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.a) {
            return (Boolean)proxy.b;
        }
        final PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = null;
        try {
            // Checks one fixed package whose name comes from StringDecoder, not the caller's own
            // package, and returns false when that package is not installed.
            pinfo = pm.getPackageInfo(StringDecoder.decryptString(new byte[]{},39), 0);
            if ((pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static String getChannelId(Context ctx) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{ctx}, null, changeQuickRedirect, true, 33, new Class[]{Context.class}, String.class);
        if (proxy.a) {
            return (String)proxy.b;
        }
        // Lookup order is the static cache, then the stored preference, then ChannelUtil; the
        // first non-empty value wins and is cached.
        if(!TextUtils.isEmpty(channelId)){
            return channelId;
        }
        String s = ChannelPreference.getString(ctx, StringDecryptor.decryptString(new byte[]{},175));
        if(!TextUtils.isEmpty(s)){
            channelId = s;
            return channelId;
        }
        String channel = ChannelUtil.readChannelId(ctx);
        // The read value is stored even when it is empty, and the fallback default below is kept
        // only in the static field, never written to preferences.
        ChannelPreference.putString(ctx, StringDecoder.decryptString(new byte[]{},25), channel);
        channelId = channel;
        if (TextUtils.isEmpty(channelId)) {
            channelId = StringDecryptor.decryptString(new byte[]{},174);
        }
        return channelId;
    }


    public static String getNetworkType(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 34, new Class[]{Context.class}, String.class);
        if (proxy.a) {
            return (String)proxy.b;
        }
        // Returns empty text when there is no connected network or when its type is neither Wi-Fi
        // nor mobile.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{},62));
        NetworkInfo info = manager.getActiveNetworkInfo();
        String type = "";
        String wifiType = StringDecryptor.decryptString(new byte[]{},243);
        if (info == null || !info.isConnected()) {
            return type;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = wifiType;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

            String subTypeName = info.getSubtypeName();
            Logger.e(StringDecoder.decryptString(new byte[]{},172), StringDecryptor.decryptString(new byte[]{},206) + subTypeName);
            // This local variable shadows the static networkType field, which only init assigns.
            int networkType = info.getSubtype();
            // Mobile subtypes fall into three labels: GPRS, EDGE, CDMA, iDEN and 1xRTT share one
            // label, the EVDO, UMTS and HSPA family shares a second, and LTE has its own.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_1xRTT: {
                    type = StringDecryptor.decryptString(new byte[]{},171);
                    break;
                }

                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP: {
                    type = StringDecryptor.decryptString(new byte[]{},96);
                    break;
                }

                case TelephonyManager.NETWORK_TYPE_LTE: {
                    type = StringDecoder.decryptString(new byte[]{},147);
                    break;
                }

                default: {
                    // For other subtypes, three names compared case-insensitively map to one
                    // shared label, and any other reported name is returned unchanged.
                    if (!subTypeName.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{},185))
                            && !subTypeName.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{},14))
                            && !subTypeName.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{},7))) {
                        type = subTypeName;
                    } else {
                        type = StringDecoder.decryptString(new byte[]{},31);
                    }
                    break;
                }
            }
        }
        return type;
    }

    private static String getVersionName(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 24, new Class[]{Context.class}, String.class);
        if (proxy.a) {
            return (String)proxy.b;
        }
        final PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = null;
        try {
            // Returns empty text when the package is not found.
            pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    private static int getVersionCode(Context context) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 25, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.a) {
            return (Integer)proxy.b;
        }
        final PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            // Reads the int versionCode field directly, with no API 28 branch like the one in
            // getPackageVersionCode; returns 0 when the package is not found.
            return pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return 0;
    }

    private static String getDeviceUuid(Context ctx) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{ctx}, null, changeQuickRedirect, true, 30, new Class[]{Context.class}, String.class);
        if (proxy.a) {
            return (String)proxy.b;
        }
        // Uses its own key in the shared preferences file, separate from the install UUID key.
        return getOrCreateUuid(ctx, StringDecoder.decryptString(new byte[]{},138));
    }

    private static String getInstallUuid(Context ctx) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{ctx}, null, changeQuickRedirect, true, 31, new Class[]{Context.class}, String.class);
        if (proxy.a) {
            return (String)proxy.b;
        }
        return getOrCreateUuid(ctx,StringDecoder.decryptString(new byte[]{},161));
    }
}
