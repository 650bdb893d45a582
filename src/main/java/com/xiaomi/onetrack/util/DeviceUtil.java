/*
 * Gathers device identifiers and properties: IMEIs, MEIDs, subscriber IDs, serial number, an ID
 * read through the content resolver, the advertising ID, storage sizes, screen size and system
 * properties, mostly through reflection handles resolved once in the static initializer. Most
 * identifier getters check a static cache field first, then call a reader that tries several
 * sources in order and checks values with length and pattern tests. Only non-empty results are
 * cached, so an empty result is looked up again on the next call, except that the synchronized
 * IMEI reader stops re-reading once it has marked itself loaded. Hash getters sit on top of the
 * raw getters and cache their own hex strings. SignatureChecker supplies the signature and ROM
 * channel checks, and GAIDClient binds to a service and waits for its binder to read the
 * advertising ID.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.security.HashUtils;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

/**
 * 设备相关信息工具类
 */
public class DeviceUtil {
    /**
     * Memoized results of the hash and category getters. Each is written only with a non-empty
     * value, so an empty string never becomes sticky, and none of them is ever cleared.
     */
    private static String cachedMeidHash;
    private static String cachedImeiHashSecond;
    private static String cachedMeidSha1;
    private static String cachedExtraId;
    private static String cachedSerialSha1;
    private static Boolean cachedSignatureFlag;
    private static String cachedDeviceCategory;
    /**
     * Set by readImeiList after its first attempt that had permission, whether or not any IMEI was
     * found. From then on readImeiList returns loadedImeiList without reading again, and that is
     * null if the attempt found nothing.
     */
    private volatile static boolean imeiListLoaded = false;

    /**
     * Upper bound, inclusive, on subscriber ID length in isValidImsi. A 16-character value fails
     * the check.
     */
    public static final int MAX_IMEI_LENGTH = 15;

    /**
     * Lower bound, inclusive, on subscriber ID length in isValidImsi. A 5-character value fails
     * and a 6-character value can pass.
     */
    public static final int MIN_SUBSCRIBER_LENGTH = 6;

    private static final String SYSTEMAGENT_KEY_D = null;
    private static final String SYSTEMAGENT_KEY_E = null;
    /**
     * isValidImei requires exactly this many characters, so a 14- or 16-character value is
     * rejected before the pattern test runs.
     */
    private static final int IMEI_LENGTH = 15;
    /**
     * isValidMeid requires exactly this many characters, one fewer than an IMEI.
     */
    private static final int MEID_LENGTH = 14;

    /**
     * Written only inside the synchronized readImeiList, from the sorted list. Being volatile lets
     * the getters' unlocked fast path see the value once it is set.
     */
    private static volatile String primaryImei;
    private static volatile String secondImei;
    /**
     * Set as a side effect of readMeids, either from the sorted manager list or from the single
     * telephony value. loadCachedMeid reads it.
     */
    private static String cachedMeid;
    private static String cachedCustomRomName;
    private static String cachedSerial;
    private static String cachedAndroidIdProvider;
    private static String cachedGaid;
    private static String cachedImeiMd5;
    private static String cachedSecondImeiMd5;
    private static String cachedMeidMd5;
    private static String cachedSerialMd5;
    private static String cachedImeiSha1;
    private static String cachedSecondImeiSha1;

    /**
     * Reflection handles filled by the static initializer. Any of them stays null when its lookup
     * threw, and every user checks for null before invoking.
     */
    private static Method systemPropertyMethod;
    private static Object deviceSecurityManager;
    private static Method imeiListMethod;
    private static Method meidListMethod;
    private static Method subscriberMethod;
    private static Method simImeiMethod;
    private static final String DEFAULT_PROPERTY;

    static {
        // 初始化需要反射调用的方法
        try {
            // Resolves the one-String-argument static getter that invokeSystemProperty uses. If
            // the class or the method is missing, the handle stays null and every property lookup
            // then returns null.
            Class<?> cls = Class.forName(StringDecryptor.decryptString(new byte[]{}, 76));
            systemPropertyMethod = cls.getMethod(StringDecoder.decryptString(new byte[]{}, 94), String.class);
        } catch (Throwable tr) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 232), StringDecoder.decryptString(new byte[]{}, 178) + tr.getMessage());
        }
        // The manager object is obtained by invoking a static no-arg method with a null receiver.
        // It then serves as the receiver for imeiListMethod, meidListMethod and subscriberMethod.
        try {
            final Class<?> mgrCls = Class.forName(StringDecryptor.decryptString(new byte[]{}, 40));
            deviceSecurityManager = mgrCls.getMethod(StringDecoder.decryptString(new byte[]{}, 124)).invoke(null);
            byte[] firstNameBytes = new byte[]{121, 113, 47, 98, 107, 118, 43, 97, 56, 55, 47, 87, 112, 100, 69, 61, 10};
            // All of these lookups share one try block, so the first lookup that throws leaves
            // itself and every later handle null. For example, a missing MEID method also leaves
            // subscriberMethod null while imeiListMethod keeps its value.
            imeiListMethod = mgrCls.getMethod(StringDecryptor.decryptString(firstNameBytes, 173));
            byte[] secondNameBytes = new byte[]{55, 52, 114, 43, 115, 57, 97, 47, 50, 53, 102, 43, 106, 102, 107, 61, 10};
            meidListMethod = mgrCls.getMethod(StringDecryptor.decryptString(secondNameBytes, 136));
            subscriberMethod = mgrCls.getMethod(StringDecryptor.decryptString(new byte[]{}, 121), int.class);
        } catch (Throwable tr) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 41), StringDecryptor.decryptString(new byte[]{}, 72) + tr.getMessage());
        }

        try {
            // 双SIM方法
            if (Build.VERSION.SDK_INT >= 21) {
                // 5.0以上
                Class<?> cls = Class.forName(StringDecoder.decryptString(new byte[]{}, 19));
                simImeiMethod = cls.getMethod(StringDecryptor.decryptString(new byte[]{}, 5), int.class);
            }
        } catch (Throwable tr) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 133), StringDecryptor.decryptString(new byte[]{}, 27) + tr.getMessage());
        }
        DEFAULT_PROPERTY = StringDecoder.decryptString(new byte[]{}, 185);
    }

    /**
     * 获取第一个imei
     * @return imei，若获取为空则返回""
     */
    public static String getPrimaryImei(final Context context) {
        // Because of the loaded flag, a first read that found nothing leaves this field empty for
        // the life of the process, even if permission is granted later.
        if (!TextUtils.isEmpty(primaryImei)) {
            return primaryImei;
        }
        readImeiList(context);
        if (!TextUtils.isEmpty(primaryImei)) {
            return primaryImei;
        }
        return "";
    }

    /**
     * 获取imei的哈希字符串
     * @return 若获取为空则返回""
     */
    public static String getImeiMd5(final Context context) {
        if (!TextUtils.isEmpty(cachedImeiMd5)) {
            return cachedImeiMd5;
        } else {
            String imei = getPrimaryImei(context);
            if (!TextUtils.isEmpty(imei)) {
                cachedImeiMd5 = HashUtils.hashHex(imei);
                return cachedImeiMd5;
            }
            return "";
        }
    }


    /**
     * 获取imei的另一种哈希字符串
     * @return 若获取为空则返回""
     */
    public static String getImeiSha1(final Context context) {
        if (!TextUtils.isEmpty(cachedImeiSha1)) {
            return cachedImeiSha1;
        } else {
            String imei = getPrimaryImei(context);
            if (!TextUtils.isEmpty(imei)) {
                cachedImeiSha1 = HashUtils.encodeHex(imei);
                return cachedImeiSha1;
            }
            return "";
        }
    }

    /**
     * 获取第一个imei的摘要字符串
     * @return 若获取为空则返回""
     */
    public static String getMeidHash(final Context context) {
        if (!TextUtils.isEmpty(cachedMeidHash)) {
            return cachedMeidHash;
        } else {
            String imei = getPrimaryImei(context);
            if (!TextUtils.isEmpty(imei)) {
                cachedMeidHash = HashUtils.digestHex(imei);
                return cachedMeidHash;
            }
            return "";
        }
    }

    /**
     * 获取第二imei
     * @return 第二imei，若获取为空则返回""
     */
    public static String getSecondImei(final Context context) {
        if (!TextUtils.isEmpty(secondImei)) {
            return secondImei;
        } else {
            readImeiList(context);
            if (!TextUtils.isEmpty(secondImei)) {
                return secondImei;
            }
            return "";
        }
    }

    /**
     * 获取第二imei的哈希字符串
     * @return 若获取为空则返回""
     */
    public static String getSecondImeiMd5(final Context context) {
        if (!TextUtils.isEmpty(cachedSecondImeiMd5)) {
            return cachedSecondImeiMd5;
        } else {
            String imei = getSecondImei(context);
            if (!TextUtils.isEmpty(imei)) {
                cachedSecondImeiMd5 = HashUtils.hashHex(imei);
                return cachedSecondImeiMd5;
            }
            return "";
        }
    }

    /**
     * 获取第二imei的另一种哈希字符串
     * @return 若获取为空则返回""
     */
    public static String getSecondImeiSha1(final Context context) {
        if (!TextUtils.isEmpty(cachedSecondImeiSha1)) {
            return cachedSecondImeiSha1;
        } else {
            String imei = getSecondImei(context);
            if (!TextUtils.isEmpty(imei)) {
                cachedSecondImeiSha1 = HashUtils.encodeHex(imei);
                return cachedSecondImeiSha1;
            }
            return "";
        }
    }

    /**
     * 获取第二imei的摘要字符串
     * @return 若为空则返回""
     */
    public static String getSecondMeidHash(final Context context) {
        if (!TextUtils.isEmpty(cachedImeiHashSecond)) {
            return cachedImeiHashSecond;
        } else {
            String imei2 = getSecondImei(context);
            if (!TextUtils.isEmpty(imei2)) {
                cachedImeiHashSecond = HashUtils.digestHex(imei2);
                return cachedImeiHashSecond;
            }
            return "";
        }
    }

    /**
     * 获取meid的哈希字符串
     * @return 若为空则返回""
     */
    public static String getMeidMd5(final Context context) {
        if (!TextUtils.isEmpty(cachedMeidMd5)) {
            return cachedMeidMd5;
        }
        String meid = loadCachedMeid(context);
        if (!TextUtils.isEmpty(meid)) {
            cachedMeidMd5 = HashUtils.hashHex(meid);
            return cachedMeidMd5;
        }
        return "";
    }

    /**
     * 获取meid的另一种哈希字符串
     * @return 若为空则返回""
     */
    public static String getMeidSha1(final Context context) {
        if (!TextUtils.isEmpty(cachedMeidSha1)) {
            return cachedMeidSha1;
        }
        String meid = loadCachedMeid(context);
        if (!TextUtils.isEmpty(meid)) {
            cachedMeidSha1 = HashUtils.encodeHex(meid);
            return cachedMeidSha1;
        }
        return "";
    }

    /**
     * Takes only the side effect of readMeids on cachedMeid and ignores the list it returns.
     * Unlike the IMEI path there is no loaded flag, so each call while the cache is empty reads
     * the sources again.
     */
    private static String loadCachedMeid(final Context context) {
        if (!TextUtils.isEmpty(cachedMeid)) {
            return cachedMeid;
        }
        readMeids(context);
        if (!TextUtils.isEmpty(cachedMeid)) {
            return cachedMeid;
        }
        return "";
    }

    /**
     * 获取rom渠道号
     * @param context context
     * @return 渠道号，获取失败返回""
     */
    public static String getCustomRomName(final Context context) {
        if (!TextUtils.isEmpty(cachedCustomRomName)) {
            return cachedCustomRomName;
        } else {
            String romChannel = SignatureChecker.getRomChannelProperty(context);
            if (!TextUtils.isEmpty(romChannel)) {
                cachedCustomRomName = romChannel;
                return cachedCustomRomName;
            }
            return "";
        }
    }

    /**
     * 清理缓存的GAID
     */
    public static void clearCachedGaid() {
        cachedGaid = null;
    }

    /**
     * Tries two sources in order, and only while device IDs are allowed. First it takes the
     * manager's list, accepted only when it is non-empty and every entry passes isValidMeid. Then
     * it takes a single value from a TelephonyManager getter found by reflection. It returns null
     * when permission is denied or both sources fail.
     */
    @SuppressLint("MissingPermission")
    private static List<String> readMeids(final Context context) {
        if (DeviceStateUtil.isDeviceIdAllowed(context)) {
            Method listMethod = meidListMethod;
            if (listMethod != null) {
                try {
                    List<String> deviceIds = (List<String>) listMethod.invoke(deviceSecurityManager);
                    // One invalid entry rejects the whole manager list, and the code moves on to
                    // the telephony path instead of filtering.
                    if (deviceIds != null && deviceIds.size() > 0 && !hasInvalidMeid(deviceIds)) {
                        //按大小升序排列
                        Collections.sort(deviceIds);
                        cachedMeid = deviceIds.get(0);
                        return deviceIds;
                    }
                } catch (Exception e) {
                    Logger.warn(StringDecoder.decryptString(new byte[]{}, 67), StringDecryptor.decryptString(new byte[]{}, 133) + e.getMessage());
                }
            }

            try {
                Class<?> cls = Class.forName(StringDecoder.decryptString(new byte[]{}, 200));
                TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 186));
                String meid = null;
                if (cls != null) {
                    // The getter name is chosen by API level: one method from API 26 on and
                    // another before it. Both are invoked on the TelephonyManager with no
                    // arguments.
                    if (Build.VERSION.SDK_INT >= 26) {
                        Method method = cls.getMethod(StringDecoder.decryptString(new byte[]{}, 180));
                        if (method != null) {
                            meid = (String)method.invoke(teleMgr);
                        }
                    } else {
                        Method method = cls.getMethod(StringDecoder.decryptString(new byte[]{}, 63));
                        if (method != null) {
                            meid = (String)method.invoke(teleMgr);
                        }
                    }
                }
                // The telephony value is kept only if it has 14 characters and does not match the
                // rejection pattern. A null result fails the null check.
                if (isValidMeid(meid)) {
                    List<String> deviceIds = new ArrayList<String>();
                    deviceIds.add(meid);
                    cachedMeid = meid;
                    return deviceIds;
                }
            } catch (Throwable th) {
                Logger.warn(StringDecoder.decryptString(new byte[]{}, 122), StringDecoder.decryptString(new byte[]{}, 58) + th.getMessage());
            }
        }
        return null;
    }

    /**
     * 判断是否是大屏设备
     * @param context Context
     * @return true 大屏设备
     */
    private static boolean isLargeScreen(final Context context) {
        // Masked size 3 is SCREENLAYOUT_SIZE_LARGE and 4 is XLARGE, so large and extra-large
        // layouts give true, while small (1), normal (2) and undefined (0) give false.
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= 3;
    }

    /**
     * 是否为系统签名或处于电视界面模式
     * @return true|false
     */
    private static boolean isTabletDevice(final Context context) {
        // Returns true as soon as the platform-signature check passes. Otherwise it returns true
        // only when the UI mode type is television. getDeviceCategory uses the result to pick its
        // second category.
        boolean b = SignatureChecker.isPlatformSigned(context);
        if (b) {
            return true;
        }
        boolean isTablet = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        return isTablet;
    }

    /**
     * 获取imei列表的哈希字符串
     * @return 哈希列表
     */
    public static List<String> getImeiListMd5(final Context context) {
        // Builds a new list, so the shared loadedImeiList is never changed here. It keeps
        // readImeiList's sorted order and returns an empty list when permission is denied or no
        // IMEI was read.
        List<String> imeiList = readImeiList(context);
        List<String> imeiMd5List = new ArrayList<String>();
        if (imeiList != null && !imeiList.isEmpty()) {
            for (int index = 0; index < imeiList.size(); index++) {
                if (!TextUtils.isEmpty(imeiList.get(index))) {
                    imeiMd5List.add(index, HashUtils.hashHex(imeiList.get(index)));
                }
            }
        }
        return imeiMd5List;
    }

    /**
     * The sorted list from the first permitted read. Later callers get this same instance back, so
     * changing the returned list changes what every later caller sees.
     */
    private static List<String> loadedImeiList;

    @SuppressLint("MissingPermission")
    public static synchronized List<String> readImeiList(final Context context) {
        List<String> imeiList = null;
        if (DeviceStateUtil.isDeviceIdAllowed(context)) {
            // 已读取过则直接返回上次的列表
            if (imeiListLoaded) {
                return loadedImeiList;
            }
            imeiList = readImeisViaReflection();
            if (imeiList == null || imeiList.isEmpty()) {
                if (Build.VERSION.SDK_INT >= 21) {
                    imeiList = readSimImeisByReflection(context);
                } else {
                    imeiList = readImeisLegacy(context);
                }
            }
            // Marked loaded even when every source came back empty. That stops repeated reflective
            // reads, and it also means nothing is read again later.
            imeiListLoaded = true;
        }
        if (imeiList != null && !imeiList.isEmpty()) {
            // Sorting ascending makes the primary IMEI the smallest value whatever the slot order.
            // For example, slot reads [9…, 3…] give primaryImei 3… and secondImei 9….
            Collections.sort(imeiList);
            loadedImeiList = imeiList;
            primaryImei = imeiList.get(0);
            if (imeiList.size() >= 2) {
                secondImei = imeiList.get(1);
            }
        }
        return imeiList;
    }

    @SuppressLint("MissingPermission")
    private static List<String> readImeisLegacy(final Context context) {
        List<String> imeiList = new ArrayList<String>();
        try {
            Class<?> cls = Class.forName(StringDecryptor.decryptString(new byte[]{}, 151));
            if (!isMultiSimDevice()) {
                Method method = cls.getMethod(StringDecryptor.decryptString(new byte[]{}, 167));
                Object obj = method.invoke(null);
                String imei = ((TelephonyManager)obj).getDeviceId();
                if (isValidImei(imei)) {
                    imeiList.add(imei);
                }
            } else {
                Method method = cls.getMethod(StringDecoder.decryptString(new byte[]{}, 19), int.class);
                Object rstMgr = method.invoke(null, 0);
                String imei1 =  ((TelephonyManager)rstMgr).getDeviceId();

                method = cls.getMethod(StringDecoder.decryptString(new byte[]{}, 27), int.class);
                rstMgr = method.invoke(null, 1);
                String imei2 = ((TelephonyManager)rstMgr).getDeviceId();

                if (isValidImei(imei1)) {
                    imeiList.add(imei1);
                }
                if (isValidImei(imei2)) {
                    imeiList.add(imei2);
                }
            }
            return imeiList;
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decryptString(new byte[]{}, 172), StringDecoder.decryptString(new byte[]{}, 3) + th.getMessage());
        }
        return null;
    }

    /**
     * Always reads slot 0 and reads slot 1 only when isMultiSimDevice is true. It returns null if
     * the method was never resolved or an invocation threw, and otherwise returns a list that may
     * be empty.
     */
    private static List<String> readSimImeisByReflection(final Context context) {
        if (simImeiMethod != null) {
            try {
                List<String> simImeiList = new ArrayList<String>();
                TelephonyManager telMgr = (TelephonyManager) context.getSystemService(
                        StringDecoder.decryptString(new byte[]{}, 229));

                String rstString = (String)simImeiMethod.invoke(telMgr, 0);
                if (isValidImei(rstString)) {
                    simImeiList.add(rstString);
                }
                // 针对经典双卡设备
                if (isMultiSimDevice()) {
                    rstString = (String)simImeiMethod.invoke(telMgr, 1);
                    if (isValidImei(rstString)) {
                        simImeiList.add(rstString);
                    }
                }
                return simImeiList;
            } catch (Exception e) {
                Logger.warn(StringDecoder.decryptString(new byte[]{}, 155), StringDecryptor.decryptString(new byte[]{}, 31) + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Skipped on devices that isLegacyDevice matches, and only pre-API-21 devices can match. The
     * list is returned unfiltered, and only when every entry passes isValidImei.
     */
    private static List<String> readImeisViaReflection() {
        if (imeiListMethod != null && !isLegacyDevice()) {
            try {
                List<String> imeiList = (List<String>) imeiListMethod.invoke(deviceSecurityManager);
                if (imeiList != null && imeiList.size() > 0 && !hasInvalidImei(imeiList)) {
                    return imeiList;
                }
            } catch (Exception e) {
                Logger.warn(StringDecoder.decryptString(new byte[]{}, 20), StringDecoder.decryptString(new byte[]{}, 242) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * The system property is checked first. If systemPropertyMethod is unresolved, the property is
     * null, the equals test is false, and the decision falls through to the fixed Build.DEVICE
     * list.
     */
    private static boolean isMultiSimDevice() {
        String property = invokeSystemProperty(StringDecryptor.decryptString(new byte[]{}, 114));
        if (StringDecoder.decryptString(new byte[]{}, 116).equals(property)) {
            return true;
        }
        String device = Build.DEVICE;
        return StringDecryptor.decryptString(new byte[]{}, 170).equals(device)
                || StringDecryptor.decryptString(new byte[]{}, 1).equals(device)
                || StringDecoder.decryptString(new byte[]{}, 250).equals(device)
                || StringDecoder.decryptString(new byte[]{}, 225).equals(device)
                || StringDecoder.decryptString(new byte[]{}, 55).equals(device)
                || StringDecryptor.decryptString(new byte[]{}, 214).equals(device)
                || StringDecryptor.decryptString(new byte[]{}, 22).equals(device);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Caches only a non-empty serial. readSerial also writes cachedSerial itself, so either call
     * fills this cache.
     */
    public static String getSerialNumber(final Context context) {
        if (!TextUtils.isEmpty(cachedSerial)) {
            return cachedSerial;
        } else {
            String serial = readSerial(context);
            if (!TextUtils.isEmpty(serial)) {
                cachedSerial = serial;
                return cachedSerial;
            }
            return "";
        }
    }

    /**
     * android8.0及以上通过反射获取序列号
     * @param context context
     * @return 序列号，获取失败返回""
     */
    @SuppressLint("MissingPermission")
    public static String readSerial(final Context context) {
        String serialNum = null;
        if (Build.VERSION.SDK_INT >= 26) {
            if (DeviceStateUtil.isPhoneStateAllowed(context)) {
                try {
                    Class<?> cls = Class.forName(StringDecoder.decryptString(new byte[]{}, 121));
                    Method method = cls.getMethod(StringDecryptor.decryptString(new byte[]{}, 184));
                    if (method != null) {
                        serialNum = (String)method.invoke(null);
                    }
                } catch (Throwable th) {
                    Logger.warn(StringDecoder.decryptString(new byte[]{}, 222), StringDecoder.decryptString(new byte[]{}, 147) + th.getMessage());
                }
            }
        } else {
            serialNum = Build.SERIAL;
        }


        // An exact equals comparison against a constant. Only that one value is excluded, and
        // values differing in case pass.
        if (!TextUtils.isEmpty(serialNum) && !StringDecryptor.decryptString(new byte[]{}, 15).equals(serialNum)) {
            cachedSerial = serialNum;
            return cachedSerial;
        }

        return "";
    }

    /**
     * 获取serial的哈希字符串
     * @return Serial的哈希字符串
     */
    public static String getSerialMd5(final Context context) {
        if (!TextUtils.isEmpty(cachedSerialMd5)) {
            return cachedSerialMd5;
        } else {
            String serial = getSerialNumber(context);
            if (!TextUtils.isEmpty(serial)) {
                cachedSerialMd5 = HashUtils.hashHex(serial);
                return cachedSerialMd5;
            }
            return "";
        }
    }

    /**
     * 获取Serial的另一种哈希字符串
     * @param context Context
     * @return Serial的哈希字符串
     */
    public static String getSerialSha1(final Context context) {
        if (!TextUtils.isEmpty(cachedSerialSha1)) {
            return cachedSerialSha1;
        } else {
            String serial = getSerialNumber(context);
            if (!TextUtils.isEmpty(serial)) {
                cachedSerialSha1 = HashUtils.encodeHex(serial);
                return cachedSerialSha1;
            }

            return "";
        }
    }

    /**
     * 获取厂商
     * @return 厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The boxed Boolean is null until the first call, so the signature comparison runs once. The
     * true or false outcome is then kept for the life of the process.
     */
    public static boolean isSignatureSystem(final Context context) {
        if (cachedSignatureFlag == null) {
            cachedSignatureFlag = SignatureChecker.isPlatformSigned(context);
        }
        return cachedSignatureFlag;
    }

    /**
     * 获取系统版本号，为空时返回机型
     * @return 版本号
     */
    public static String getMiuiVersionName() {
        // Falls back to Build.MODEL when the property is empty or null, so a device without the
        // property reports its model name here.
        try {
            String miuiVersionName = invokeSystemProperty(StringDecoder.decryptString(new byte[]{}, 131));
            if (TextUtils.isEmpty(miuiVersionName)) {
                miuiVersionName = getModel();
            }
            return miuiVersionName;
        } catch (Exception e) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 138), StringDecoder.decryptString(new byte[]{}, 41), e);
            return "";
        }
    }

    /**
     * 获取设备名
     * @return 设备名
     */
    public static String getDeviceName() {
        // Reads through PropertyReader with "" as the default and falls back to Build.DEVICE when
        // that default comes back.
        try {
            String deviceName = PropertyReader.get(StringDecryptor.decryptString(new byte[]{}, 43), "");
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = Build.DEVICE;
            }
            return deviceName;
        } catch (Exception e) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 99), StringDecryptor.decryptString(new byte[]{}, 152), e);
            return "";
        }
    }

    /**
     * 获取运营商Region
     * @return Region
     */
    public static String getMiuiRegion() {
        // Returns whatever PropertyReader gives, which is "" when the key is absent, because that
        // is the default passed in.
        String region = PropertyReader.get(StringDecoder.decryptString(new byte[]{}, 214), "");
        return region;
    }

    /**
     * 获取运营商Channel
     * @return Channel
     */
    public static String getMiuiChannel() {
        // Any exception from the property read is logged, and "" is returned instead of passing
        // the exception on.
        try {
            return PropertyReader.get(StringDecoder.decryptString(new byte[]{}, 181), "");
        } catch (Exception e) {
            Logger.error(Logger.tag(StringDecoder.decryptString(new byte[]{}, 142)), StringDecoder.decryptString(new byte[]{}, 81), e);
            return "";
        }
    }

    /**
     * Calls the resolved static getter with a null receiver. Exceptions are logged and give null,
     * the same as when the handle was never resolved.
     */
    private static String invokeSystemProperty(final String key) {
        try {
            Method method = systemPropertyMethod;
            if (method != null) {
                // String.valueOf on a null Object returns the four-character text "null", not a
                // null reference. Callers that test for emptiness therefore treat that result as a
                // real value.
                return String.valueOf(method.invoke(null, key));
            }
        } catch (Exception e) {
            Logger.warn(StringDecryptor.decryptString(new byte[]{}, 110), StringDecoder.decryptString(new byte[]{}, 207) + e.getMessage());
        }
        return null;
    }

    /**
     * String.matches needs the whole string to match, so the pattern only rejects values it covers
     * end to end. Length is tested first, so a null or 14-character value never reaches it.
     */
    private static boolean isValidImei(final String imei) {
        return imei != null && (imei.length() == IMEI_LENGTH) && !imei.matches(StringDecryptor.decryptString(new byte[]{}, 226));
    }

    private static boolean isValidMeid(final String meid) {
        return meid != null && (meid.length() == MEID_LENGTH) && !meid.matches(StringDecryptor.decryptString(new byte[]{}, 234));
    }

    /**
     * Accepts lengths from 6 to 15 inclusive that do not fully match the rejection pattern. For
     * example, lengths 5 and 16 fail while 6 and 15 go on to the pattern test.
     */
    private static boolean isValidImsi(final String imsi) {
        return imsi != null && imsi.length() >= MIN_SUBSCRIBER_LENGTH && imsi.length() <= MAX_IMEI_LENGTH && !imsi.matches(StringDecryptor.decryptString(new byte[]{}, 227));
    }

    /**
     * Always false on API 21 and above. Below that it compares Build.DEVICE, one system property
     * and Build.MODEL against fixed values.
     */
    private static boolean isLegacyDevice() {
        if (Build.VERSION.SDK_INT >= 21) {
            return false;
        }
        String device = Build.DEVICE;
        String versionProp = invokeSystemProperty(StringDecoder.decryptString(new byte[]{}, 63));
        // Because && binds tighter than ||, the third device name counts only together with the
        // extra property comparison. Every other term stands alone.
        return StringDecoder.decryptString(new byte[]{}, 41).equals(device)
                || StringDecryptor.decryptString(new byte[]{}, 99).equals(device)
                || StringDecryptor.decryptString(new byte[]{}, 22).equals(device)
                && StringDecoder.decryptString(new byte[]{}, 36).equals(invokeSystemProperty(StringDecryptor.decryptString(new byte[]{}, 144)))
                || StringDecoder.decryptString(new byte[]{}, 143).equals(versionProp)
                || StringDecryptor.decryptString(new byte[]{}, 142).equals(versionProp)
                || StringDecoder.decryptString(new byte[]{}, 232).equals(versionProp)
                || StringDecoder.decryptString(new byte[]{}, 157).equals(versionProp)
                || StringDecoder.decryptString(new byte[]{}, 225).equals(Build.MODEL);
    }

    /**
     * 判断当前IMEI列表中是否有非法IMEI号
     */
    private static boolean hasInvalidImei(final List<String> imeiList) {
        for (String imei : imeiList) {
            if (!isValidImei(imei)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前MEID列表中是否有非法MEID号
     */
    private static boolean hasInvalidMeid(final List<String> meidList) {
        for (String meid : meidList) {
            if (!isValidMeid(meid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * API 21 passes a slot index to get a long[] of subscription IDs and calls a long-argument
     * getter. Later levels up to 28 use int[] and an int-argument getter. Only the first ID of
     * each array is used. The returned array always has two slots, and an exception leaves the
     * slots not yet filled as null.
     */
    private static String[] getSubscriberIdsApi21(final Class<?> telMgrClass, final Class<?> teleSubMgrClass,
                                                  final TelephonyManager telMgr,
                                                  final SubscriptionManager subscriptionMgr) {
        String[] subscribers = new String[2];
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            Method method = null;
            if (sdkInt == 21) {
                method = teleSubMgrClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 80), int.class);
                long[] subId0 = (long[]) method.invoke(subscriptionMgr, 0);
                method = telMgrClass.getMethod(StringDecoder.decryptString(new byte[]{}, 141), long.class);
                subscribers[0] = (String) method.invoke(telMgr, subId0[0]);
            } else {
                int[] subId0 = (int[]) teleSubMgrClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 225), int.class).invoke(subscriptionMgr, 0);
                method = telMgrClass.getMethod(StringDecoder.decryptString(new byte[]{}, 131), int.class);
                subscribers[0] = (String) method.invoke(telMgr, subId0[0]);
            }

            // If slot 0 fails validation and the manager is available, both slots are taken
            // straight from subscriberMethod. The method returns early without reading slot 1
            // through telephony and without validating these values.
            if (!isValidImsi(subscribers[0]) && subscriberMethod != null && deviceSecurityManager != null) {
                subscribers[0] = (String) subscriberMethod.invoke(deviceSecurityManager, 0);
                subscribers[1] = (String) subscriberMethod.invoke(deviceSecurityManager, 1);
                return subscribers;
            }

            if (sdkInt == 21) {
                method = teleSubMgrClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 180), int.class);
                long[] subId1 = (long[]) method.invoke(subscriptionMgr, 1);
                method = telMgrClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 42), long.class);
                subscribers[1] = (String) method.invoke(telMgr, subId1[0]);
            } else {
                int[] subId1 = (int[]) teleSubMgrClass.getMethod(StringDecoder.decryptString(new byte[]{}, 13), int.class).invoke(subscriptionMgr, 1);
                method = telMgrClass.getMethod(StringDecoder.decryptString(new byte[]{}, 35), int.class);
                subscribers[1] = (String) method.invoke(telMgr, subId1[0]);
            }
        } catch (Exception e) {
            Logger.warn(StringDecoder.decryptString(new byte[]{}, 193), StringDecoder.decryptString(new byte[]{}, 47) + e);
        }
        return subscribers;
    }

    /**
     * Each slot has its own try block, so a failure on slot 0, such as an empty ID array, still
     * lets slot 1 be read. A null ID array leaves its slot null.
     */
    private static String[] getSubscriberIdsApi29(final Class<?> telMgrClass, final Class<?> teleSubMgrClass,
                                                  final TelephonyManager telMgr,
                                                  final SubscriptionManager subscriptionMgr) {
        String[] subscribers = new String[2];
        try {
            Method method = teleSubMgrClass.getMethod(StringDecoder.decryptString(new byte[]{}, 69), int.class);
            int[] subId0 = (int[]) method.invoke(subscriptionMgr, 0);
            if (subId0 != null) {
                method = telMgrClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 151), int.class);
                subscribers[0] = (String) method.invoke(telMgr, subId0[0]);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 21), StringDecryptor.decryptString(new byte[]{}, 253) + e);
        }

        try {
            Method method = teleSubMgrClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 72), int.class);
            int[] subId1 = (int[]) method.invoke(subscriptionMgr, 1);
            if (subId1 != null) {
                method = telMgrClass.getMethod(StringDecoder.decryptString(new byte[]{}, 212), int.class);
                subscribers[1] = (String) method.invoke(telMgr, subId1[0]);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 128), StringDecryptor.decryptString(new byte[]{}, 63) + e);
        }
        return subscribers;
    }

    /**
     * Public pass-through to invokeSystemProperty. It returns null when the getter was never
     * resolved or the call threw.
     */
    public static String getSystemProperty(final String key) {
        return invokeSystemProperty(key);
    }

    /**
     * 获取meid列表的哈希字符串
     * @return 列表字符串，失败返回""
     */
    public static String getMeidListString(final Context context) {
        try {
            List<String> list = readMeids(context);
            if (list != null) {
                Collections.sort(list, new DeviceIdComparator());
                for (int index = 0; index < list.size(); index++) {
                    list.set(index, HashUtils.hashHexOrEmpty(list.get(index)));
                }
                return list.toString();
            }
        } catch (Throwable th) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 34), StringDecryptor.decryptString(new byte[]{}, 101), th);
        }
        return "";
    }

    /**
     * 获取imsi列表
     * @return imsi列表，无权限或失败时返回null
     */
    @SuppressLint("MissingPermission")
    public static List<String> readSubscriberIds(final Context context) {
        List<String> subscriberList = null;
        if (!DeviceStateUtil.isPhoneStateAllowed(context)) {
            return subscriberList;
        }
        subscriberList = new ArrayList<String>();
        try {
            if (isMultiSimDevice()) {
                String subscriber0 = null;
                String subscriber1 = null;
                Class<?> teleMgrClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 246));
                int sdkInt = Build.VERSION.SDK_INT;
                // API 22 and above uses the SubscriptionManager helpers. API 29 is the split point
                // between the two helper variants. Below 22, static per-slot factories supply a
                // TelephonyManager for each slot.
                if (sdkInt >= 22) {
                    TelephonyManager telMgr = (TelephonyManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 17));
                    SubscriptionManager subscriptionMgr = (SubscriptionManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 94));
                    Class<?> teleSubMgrClass = Class.forName(StringDecoder.decryptString(new byte[]{}, 212));

                    if (sdkInt < 29) {
                        // Each line runs the whole helper, with all its reflection and binder
                        // calls. Slot 0 comes from the first run and slot 1 from the second, so
                        // the two values come from separate reads.
                        subscriber0 = getSubscriberIdsApi21(teleMgrClass, teleSubMgrClass, telMgr, subscriptionMgr)[0];
                        subscriber1 = getSubscriberIdsApi21(teleMgrClass, teleSubMgrClass, telMgr, subscriptionMgr)[1];
                    } else {
                        subscriber0 = getSubscriberIdsApi29(teleMgrClass, teleSubMgrClass, telMgr, subscriptionMgr)[0];
                        subscriber1 = getSubscriberIdsApi29(teleMgrClass, teleSubMgrClass, telMgr, subscriptionMgr)[1];
                    }
                } else { // android 4.x 双SIM
                    Method method = teleMgrClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 173), int.class);
                    Object rstMgr = method.invoke(null, 0);
                    subscriber0 = ((TelephonyManager)rstMgr).getSubscriberId();

                    method = teleMgrClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 147), int.class);
                    rstMgr = method.invoke(null, 1);
                    subscriber1 = ((TelephonyManager)rstMgr).getSubscriberId();
                }
                // Invalid values become "" but are still added, so index 0 always holds slot 0 and
                // index 1 always holds slot 1.
                subscriber0 = !isValidImsi(subscriber0) ? "" : subscriber0;
                subscriberList.add(subscriber0);
                subscriber1 = !isValidImsi(subscriber1) ? "" : subscriber1;
                subscriberList.add(subscriber1);
            } else {
                //单SIM手机
                TelephonyManager telMgr = (TelephonyManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 202));
                String subscriber = telMgr.getSubscriberId();
                if (isValidImsi(subscriber)) {
                    subscriberList.add(subscriber);
                }
            }
        } catch (SecurityException sec) {
            Logger.warn(StringDecoder.decryptString(new byte[]{}, 55), StringDecoder.decryptString(new byte[]{}, 135));
            return null;
        } catch (Throwable tr) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 79), StringDecryptor.decryptString(new byte[]{}, 158) + tr.getMessage());
            return null;
        }
        return subscriberList;
    }

    /**
     * 获取imsi列表的哈希字符串
     * @return 列表字符串，失败返回""
     */
    public static String getSubscriberIdListString(final Context context) {
        try {
            List<String> list = readSubscriberIds(context);
            if (list != null) {
                for (int index = 0; index < list.size(); index++) {
                    list.set(index, HashUtils.hashHexOrEmpty(list.get(index)));
                }
                return list.toString();
            }
        } catch (Throwable e) {
            Logger.error(Logger.tag(StringDecryptor.decryptString(new byte[]{}, 141)), StringDecoder.decryptString(new byte[]{}, 208), e);
        }
        return "";
    }

    /**
     * 判断设备类别，区分模拟器、平板与手机
     * @return 设备类别
     */
    public static String getDeviceCategory(final Context context) {
        if (!TextUtils.isEmpty(cachedDeviceCategory)) {
            return cachedDeviceCategory;
        }

        if (isMiuiEmulator()) {
            cachedDeviceCategory = StringDecryptor.decryptString(new byte[]{}, 188);
            return cachedDeviceCategory;
        }

        if (isTabletDevice(context)) {
            cachedDeviceCategory = StringDecryptor.decryptString(new byte[]{}, 28);
            return cachedDeviceCategory;
        }
        return StringDecoder.decryptString(new byte[]{}, 254);
    }

    /**
     * 判断是否是模拟器
     * @return true 模拟器
     */
    private static boolean isMiuiEmulator() {
        try {
            Class<?> cls = Class.forName(StringDecoder.decryptString(new byte[]{}, 40));
            if (cls != null) {
                Field field = cls.getField(StringDecoder.decryptString(new byte[]{}, 113));
                return (Boolean) field.get(null);
            }
        } catch (Throwable tr) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 77), StringDecryptor.decryptString(new byte[]{}, 3) + tr.getMessage());
        }

        try {
            Class<?> cls = Class.forName(StringDecryptor.decryptString(new byte[]{}, 234));
            if (cls != null) {
                Method method = cls.getMethod(StringDecoder.decryptString(new byte[]{}, 215), String.class, boolean.class);
                return (Boolean) method.invoke(null, StringDecoder.decryptString(new byte[]{}, 243), Boolean.FALSE);
            }
        } catch (Throwable tr) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 112), StringDecryptor.decryptString(new byte[]{}, 132) + tr.getMessage());
        }
        return false;
    }

    /**
     * From API 18 on it uses the long getters, because the int ones can overflow on large volumes.
     * Division by 1024 happens three times with truncation. For example, 4096-byte blocks ×
     * 15,625,000 blocks = 64,000,000,000 bytes → 62,500,000 → 61,035 → 59.
     */
    public static long getTotalStorageGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bSize, bCount;
        if (Build.VERSION.SDK_INT >= 18) {
            bSize = statFs.getBlockSizeLong();
            bCount = statFs.getBlockCountLong();
        } else {
            bSize = statFs.getBlockSize();
            bCount = statFs.getBlockCount();
        }
        return bSize * bCount / 1024 / 1024 / 1024;
    }

    /**
     * 获取手机ROM容量大小
     * @return：手机总ROM大小
     */
    public static String getTotalStorageString() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bSize, bCount;
        if (Build.VERSION.SDK_INT >= 18) {
            bSize = statFs.getBlockSizeLong();
            bCount = statFs.getBlockCountLong();
        } else {
            bSize = statFs.getBlockSize();
            bCount = statFs.getBlockCount();
        }
        long totalStorage = bSize * bCount;

        return String.format(StringDecryptor.decryptString(new byte[]{}, 167), roundUpStorage(totalStorage));
    }

    /**
     * gbSize is the whole number of decimal GB, rounded down. From 8,000,000,000 bytes up the
     * candidate is the next power of two of gbSize, and below that it is gbSize + 1. For example,
     * 58,000,000,000 gives 58 → 64, and 3,500,000,000 gives 3 → 4. If the candidate in bytes is
     * still below the real size, findPowerOf2Unit chooses instead.
     */
    private static long roundUpStorage(final long storageBytes) {
        long gbSize = storageBytes / (1000 * 1000 * 1000);
        // 向上取整到2的幂或下一个整数GB
        final long sizeGb = storageBytes >= 8000000000L
                ? (long) Math.pow(2, Math.ceil(Math.log(gbSize) / Math.log(2)))
                : (gbSize + 1);
        final long sizeLowerBytes = sizeGb * 1000 * 1000 * 1000;
        long roundedSize = sizeLowerBytes < storageBytes
                ? findPowerOf2Unit(storageBytes)
                : sizeLowerBytes;

        return roundedSize / (1000 * 1000 * 1000);
    }

    /**
     * Walks 1, 2, 4, … 512 times pow10. When pow2 would exceed 512, pow10 grows by ×1000 and pow2
     * restarts at 1. It returns the first value at or above the input. For example, 64,500,000,000
     * reaches pow10 = 10^9, passes 64×10^9 and returns 128×10^9.
     */
    private static long findPowerOf2Unit(final long storageByte) {
        long pow10 = 1L;
        long pow2 = 1L;
        while (pow10 * pow2 < storageByte) {
            pow2 = pow2 << 1;
            if (pow2 > 512) {
                pow10 = pow10 * 1000;
                pow2 = 1;
            }
        }
        final long roundedSize = pow10 * pow2;
        return roundedSize;
    }

    /**
     * 获取手机ROM可用大小
     * @return：手机可用ROM大小
     */
    public static long getAvailableStorageGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize, availableBlock;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            availableBlock = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlock = statFs.getAvailableBlocks();
        }
        long availableStorage = blockSize * availableBlock;
        return toGigabytes(availableStorage);
    }

    /**
     * Both return the raw property result, which is null when the getter is unresolved or fails.
     */
    public static String getMiuiVersionProp() {
        return invokeSystemProperty(StringDecoder.decryptString(new byte[]{}, 63));
    }

    public static String getMiuiVersionPropOrEmpty() {
        return invokeSystemProperty(StringDecryptor.decryptString(new byte[]{}, 40));
    }

    // 每超过900就除以1000，最多三次，结果取整
    public static long toGigabytes(final long bytes) {
        float mb = bytes;
        if(mb > 900) {
            mb /= 1000;
        }
        if(mb > 900) {
            mb /= 1000;
        }
        if(mb > 900) {
            mb /= 1000;
        }
        long gb = (long) mb;
        return gb;
    }


    /**
     * 获取OAID
     * @param context context
     * @return OAID
     */
    public static String getOaid(final Context context) {
        // Delegates entirely to the OaidHelper singleton. Unlike the other getters there is no
        // cache at this level.
        return OaidHelper.getInstance().getOaid(context);
    }

    /**
     * 获取androidId
     * @return androidId，失败返回""
     */
    public static String getMiuiAdid(final Context context) {
        if (!TextUtils.isEmpty(cachedAndroidIdProvider)) {
            return cachedAndroidIdProvider;
        }
        try {
            String androidId = context.getContentResolver().getType(Uri.parse(StringDecoder.decryptString(new byte[]{}, 28)));
            if (!TextUtils.isEmpty(androidId)) {
                cachedAndroidIdProvider = androidId;
                return androidId;
            }
            Class<?> cls = Class.forName(StringDecoder.decryptString(new byte[]{}, 235));
            Method method = cls.getDeclaredMethod(StringDecoder.decryptString(new byte[]{}, 213), ContentResolver.class);
            Object rst = method.invoke(null, context.getContentResolver());
            if (rst instanceof String && !TextUtils.isEmpty((String) rst)) {
                cachedAndroidIdProvider = (String) rst;
                return cachedAndroidIdProvider;
            }
        } catch (Throwable tr) {
            Logger.warn(StringDecoder.decryptString(new byte[]{}, 120), StringDecoder.decryptString(new byte[]{}, 206) + tr.getMessage());
        }
        return "";
    }

    /**
     * 获取GAID
     * @param context Context
     * @return GAID，失败返回""
     */
    public static String getGaid(final Context context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }

        if (GAIDClient.isAdTrackingLimited(context)) {
            return "";
        }

        String gaid = GAIDClient.getAdvertisingId(context);
        if (!TextUtils.isEmpty(gaid)) {
            cachedGaid = gaid;
            return cachedGaid;
        }
        return "";
    }

    /**
     * 获取屏幕分辨率（高、宽）
     */
    public static String getScreenResolution(final Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 45));
        Display display = wm.getDefaultDisplay();

        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }

        return String.format(StringDecryptor.decryptString(new byte[]{}, 30), point.y, point.x);
    }

    /**
     * Holds signature and ROM channel checks with static caches. The private constructor prevents
     * instantiation.
     */
    public static class SignatureChecker {
        /**
         * A one-element array whose element is null when the package lookup failed. Because the
         * array itself is then non-null, the failure is cached and the lookup is never retried.
         */
        private static Signature[] cachedSignatures;
        private static final Signature platformSignature =
                new Signature(StringDecoder.decryptString(new byte[]{}, 34));
        private static final String PROPERTY_CUSTOM_ROM_NAME = StringDecryptor.decryptString(new byte[]{}, 237);
        private static final String FILE_RO_PRODUCT_DEVICE = StringDecryptor.decryptString(new byte[]{}, 60);
        private static final String FILE_RO_PRODUCT_VER = StringDecryptor.decryptString(new byte[]{}, 114);
        private static final String FILE_RO_PRODUCT_BRAND = StringDecoder.decryptString(new byte[]{}, 167);
        private static final String PROPERTY_RO_PRODUCT_DEVICE = StringDecryptor.decryptString(new byte[]{}, 56);

        private SignatureChecker() {
        }

        /**
         * Compares the first signature of a fixed package with a constant Signature.
         * Signature.equals compares the signature bytes. A missing package or missing signatures
         * gives false.
         */
        public static boolean isPlatformSigned(final Context context) {
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{SignatureChecker.readPackageSignature(context)};
            }

            if (cachedSignatures[0] != null) {
                return cachedSignatures[0].equals(platformSignature);
            } else {
                return false;
            }
        }

        /**
         * On API 17 and above a Global setting is tried first, and an empty value or an exception
         * falls through. The code then chooses between a system property and one of three files,
         * based on Build.PRODUCT, another property and readSystemPropValue. The value is trimmed,
         * with "" for empty or failure.
         */
        public static String getRomChannelProperty(final Context context) {
            String customRomName = "";

            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    customRomName = Settings.Global.getString(context.getContentResolver(),
                            StringDecoder.decryptString(new byte[]{}, 110));
                    if (!TextUtils.isEmpty(customRomName)) {
                        return customRomName;
                    }
                } catch (Exception e) {
                }
            }

            try {
                final String deviceName = Build.PRODUCT;
                final String device = DeviceUtil.getSystemProperty(StringDecoder.decryptString(new byte[]{}, 224));
                final String system = readSystemPropValue();
                // With && binding tighter than ||, this is true when the system value matches and
                // the product is neither of two excluded names, or when the product is one of two
                // other names.
                boolean useSecondaryFile = TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 107), system)
                        && !StringDecoder.decryptString(new byte[]{}, 23).equals(deviceName)
                        && !StringDecryptor.decryptString(new byte[]{}, 28).equals(deviceName)
                        || StringDecoder.decryptString(new byte[]{}, 79).equals(deviceName)
                        || StringDecoder.decryptString(new byte[]{}, 60).equals(deviceName);
                if (TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 107), deviceName)) {
                    customRomName = DeviceUtil.getSystemProperty(StringDecoder.decryptString(new byte[]{}, 144));
                } else if ((TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 89), deviceName)
                        && TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 190), device))
                        || TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 39), deviceName)) {
                    customRomName = readFirstLine(StringDecoder.decryptString(new byte[]{}, 175));
                } else if (useSecondaryFile) {
                    customRomName = readFirstLine(StringDecoder.decryptString(new byte[]{}, 107));
                } else {
                    customRomName = readFirstLine(StringDecoder.decryptString(new byte[]{}, 126));
                }

                if (!TextUtils.isEmpty(customRomName)) {
                    customRomName = customRomName.trim();
                } else {
                    customRomName = "";
                }
            } catch (Exception e) {
                Logger.warn(StringDecryptor.decryptString(new byte[]{}, 243), StringDecoder.decryptString(new byte[]{}, 204), e);
                return "";
            }
            return customRomName;
        }

        /**
         * Any exception, including a missing package, gives null. isPlatformSigned then caches
         * that null inside its array.
         */
        private static Signature readPackageSignature(final Context context) {
            PackageInfo packageInfo = null;
            try {
                PackageManager pm = context.getPackageManager();
                packageInfo = pm
                        .getPackageInfo(StringDecoder.decryptString(new byte[]{}, 144),
                                PackageManager.GET_SIGNATURES);
                return firstSignature(packageInfo);
            } catch (Exception e) {
                return null;
            }
        }

        private static Signature firstSignature(final PackageInfo packageInfo) {
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                if ((signatures != null) && (signatures.length > 0)) {
                    return signatures[0];
                }
            }
            return null;
        }

        /**
         * Returns only the first line, or "" when the file is missing, unreadable or empty.
         * closeQuietly is given the reader, which is still null if opening the file threw.
         */
        private static String readFirstLine(final String prop) {
            String line;

            StringBuffer propRead = new StringBuffer("");

            BufferedReader ignored = null;
            try {
                ignored = null;

                ignored = new BufferedReader(new InputStreamReader(new FileInputStream(prop)), 512);
                line = ignored.readLine();

                if (null != line) {
                    propRead.append(line);
                }
            } catch (Exception ex) {
                Logger.error(StringDecoder.decryptString(new byte[]{}, 215), StringDecoder.decryptString(new byte[]{}, 249), ex);
            } finally {
                IoUtils.closeQuietly(ignored);
            }
            return propRead.toString();
        }

        /**
         * Obtains an object from a static no-arg method and reads an int from one of its getters.
         * It compares that int with four static fields of another class, and the first match
         * chooses the result. If nothing matches, or a step throws, the result is "". For example,
         * a null field value becomes "null", parseInt throws, and "" is kept.
         */
        private static String readSystemPropValue() {
            String property = "";

            try {
                byte[] classNameBytes = new byte[]{74, 107, 56, 55, 84, 87, 77, 65, 98, 119, 74, 118, 65, 71, 53, 65, 65, 50, 119, 67, 90, 65, 49, 113, 72, 50, 48, 77, 101, 66, 70, 43, 69, 70, 48, 56, 85, 106, 78, 85, 77, 85, 77, 61, 10};
                Class<?> cls = Class.forName(StringDecryptor.decryptString(classNameBytes, 75));
                Method method = cls.getMethod(StringDecoder.decryptString(new byte[]{}, 50));
                // The method is static, so the receiver passed here is ignored.
                Object obj = method.invoke(cls);

                method = cls.getMethod(StringDecryptor.decryptString(new byte[]{}, 216));
                int targetSdkVersion = Integer.parseInt(String.valueOf(method.invoke(obj)));

                cls = Class.forName(StringDecryptor.decryptString(new byte[]{}, 211));
                if (targetSdkVersion == Integer.parseInt(
                        String.valueOf((Object) getStaticField(cls,
                                StringDecryptor.decryptString(new byte[]{}, 233))))) {
                    property = StringDecryptor.decryptString(new byte[]{}, 11);
                } else if (targetSdkVersion == Integer.parseInt(
                        String.valueOf((Object) getStaticField(cls,
                                StringDecoder.decryptString(new byte[]{}, 148))))) {
                    property = StringDecoder.decryptString(new byte[]{}, 114);
                } else if (targetSdkVersion == Integer.parseInt(
                        String.valueOf((Object) getStaticField(cls,
                                StringDecryptor.decryptString(new byte[]{}, 255))))) {
                    property = StringDecoder.decryptString(new byte[]{}, 77);
                } else if (targetSdkVersion == Integer.parseInt(
                        String.valueOf((Object) getStaticField(cls,
                                StringDecoder.decryptString(new byte[]{}, 104))))) {
                    property = StringDecoder.decryptString(new byte[]{}, 123);
                }
            } catch (Throwable tr) {
                Logger.warn(StringDecryptor.decryptString(new byte[]{}, 38), StringDecryptor.decryptString(new byte[]{}, 26) + tr.getMessage());
            }
            return property;
        }

        /**
         * setAccessible lets non-public fields be read. The unchecked cast to T is resolved at the
         * call site. Any failure is logged and gives null.
         */
        private static <T> T getStaticField(final Class<?> clazz, final String name) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);

                return (T) field.get(null);
            } catch (Exception e) {
                Logger.error(StringDecoder.decryptString(new byte[]{}, 179), StringDecryptor.decryptString(new byte[]{}, 147), e);
                return null;
            }
        }
    }

    /**
     * Reads the advertising ID and the limit flag by binding to a service and sending raw binder
     * transactions. Each call binds and unbinds on its own.
     */
    public static class GAIDClient {
        private static final String advertisingTag = null;

        private GAIDClient() {
        }

        /**
         * Blocks the calling thread for up to 30 seconds while waiting for the binder. Connection
         * callbacks are delivered on the main thread, so a main-thread caller would wait out the
         * full timeout. It unbinds only if bindService succeeded.
         */
        public static String getAdvertisingId(final Context context) {
            if (!isProviderInstalled(context)) {
                Logger.warn(StringDecryptor.decryptString(new byte[]{}, 183), StringDecoder.decryptString(new byte[]{}, 253));
                return "";
            }

            AdvertisingConnection connection = new AdvertisingConnection();
            boolean bound = false;
            try {
                Intent intent = new Intent(StringDecryptor.decryptString(new byte[]{}, 81));
                intent.setPackage(StringDecryptor.decryptString(new byte[]{}, 114));
                // The assignment inside the condition records the bind result, so the finally
                // block unbinds only a connection that was actually bound.
                if (bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    AdvertisingIdInterface adInterface = new AdvertisingIdInterface(connection.waitForBinder());
                    return adInterface.getId();
                }
            } catch (Exception e) {
                Logger.warn(StringDecryptor.decryptString(new byte[]{}, 10), StringDecoder.decryptString(new byte[]{}, 115), e);
            } finally {
                if (bound) {
                    context.unbindService(connection);
                }
            }
            return "";
        }

        /**
         * Gives false when the provider package is missing, binding fails or any step throws.
         * Callers therefore treat uncertainty as not limited. It passes true as the transaction
         * argument.
         */
        public static boolean isAdTrackingLimited(final Context context) {
            if (!isProviderInstalled(context)) {
                Logger.warn(StringDecryptor.decryptString(new byte[]{}, 26),
                        StringDecoder.decryptString(new byte[]{}, 107));
                return false;
            }

            AdvertisingConnection connection = new AdvertisingConnection();
            boolean bound = false;
            try {
                Intent intent = new Intent(StringDecryptor.decryptString(new byte[]{}, 208));
                intent.setPackage(StringDecryptor.decryptString(new byte[]{}, 252));
                if (bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    AdvertisingIdInterface adInterface = new AdvertisingIdInterface(connection.waitForBinder());
                    return adInterface.isLimitAdTrackingEnabled(true);
                }
            } catch (Exception e) {
                Logger.warn(StringDecoder.decryptString(new byte[]{}, 82), StringDecoder.decryptString(new byte[]{}, 167), e);
                return false;
            } finally {
                if (bound) {
                    context.unbindService(connection);
                }
            }
            return false;
        }

        /**
         * Only NameNotFoundException is caught. Any other exception from the package manager
         * propagates to the caller.
         */
        private static boolean isProviderInstalled(final Context context) {
            try {
                context.getPackageManager()
                        .getPackageInfo(StringDecoder.decryptString(new byte[]{}, 162), PackageManager.GET_CONFIGURATIONS);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * A hand-written proxy for the remote interface. Transaction code 1 returns the ID string
         * and code 2 returns the limit flag, and both write the same interface token first.
         */
        public static final class AdvertisingIdInterface implements IInterface {
            private IBinder binder;

            public AdvertisingIdInterface(IBinder pBinder) {
                binder = pBinder;
            }

            /**
             * 通过Binder事务读取ID
             */
            public String getId() throws RemoteException {
                if (binder == null) {
                    return "";
                }
                // Both Parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String id;

                try {
                    data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 251));
                    binder.transact(1, data, reply, 0);
                    // readException consumes the reply's status header and rethrows any exception
                    // from the remote side. It must run before the payload is read.
                    reply.readException();
                    id = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return id;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            /**
             * 通过Binder事务读取标志位
             */
            public boolean isLimitAdTrackingEnabled(boolean limitAdTracking) throws RemoteException {
                if (binder == null) {
                    return false;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean r;
                try {
                    data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 219));
                    // The flag goes over as an int, 1 or 0, and the boolean reply is decoded as
                    // any non-zero int.
                    data.writeInt(limitAdTracking ? 1 : 0);
                    binder.transact(2, data, reply, 0);
                    reply.readException();
                    r = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return r;
            }
        }

        /**
         * 等待服务连接并提供其Binder
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            /**
             * Upper bound, in milliseconds, on how long waitForBinder blocks for
             * onServiceConnected.
             */
            private final static int TIMEOUT_MS = 30000;
            private IBinder binder;
            private boolean disconnected = false;

            private AdvertisingConnection() {
            }

            /**
             * Returns at once without locking if the binder has already arrived. Otherwise it
             * waits under the monitor, recomputing the time left after each wake-up so that
             * spurious wake-ups do not cut the wait short. If it times out it throws
             * InterruptedException. If a disconnect was seen before waiting, it returns null
             * without waiting.
             */
            public IBinder waitForBinder() throws InterruptedException {
                if (binder != null) {
                    return binder;
                }

                synchronized (this) {
                    if (binder == null && !disconnected) {
                        long deadline = SystemClock.elapsedRealtime() + TIMEOUT_MS;
                        for (long left = TIMEOUT_MS; binder == null && left > 0; left = deadline - SystemClock.elapsedRealtime()) {
                            this.wait(left);
                        }

                        // 超时后仍未连接
                        if (binder == null) {
                            throw new InterruptedException(StringDecoder.decryptString(new byte[]{}, 216));
                        }
                    }
                }

                return binder;
            }

            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                // The binder is set under the same monitor that waitForBinder waits on, and
                // notifyAll wakes the waiter.
                synchronized (this) {
                    binder = service;
                    this.notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {
                // Not synchronized and does not notify. A caller already waiting keeps waiting
                // until a binder arrives or the timeout passes, and later calls see disconnected
                // and return null.
                disconnected = true;
                binder = null;
            }
        }
    }
}
