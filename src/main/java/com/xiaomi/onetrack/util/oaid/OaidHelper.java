/*
 * Lazily creates one shared helper that looks up the device OAID and caches it. getOaid holds the
 * instance lock for its whole run and returns a cached non-empty value at once. Otherwise it tries
 * one source per call: OaidUtil when DeviceStateUtil reports support, or else the service helper
 * and then the content-provider helper. Each call that reaches a lookup counts as one attempt.
 * After three attempts with no value, it returns the cached, still empty, string without querying
 * again.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.DebugUtil;
import com.xiaomi.onetrack.util.DeviceStateUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.OaidUtil;
import com.xiaomi.onetrack.util.oaid.helpers.OaidProviderHelper;
import com.xiaomi.onetrack.util.oaid.helpers.OaidServiceHelper;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class OaidHelper {
    private static final String TAG = "";
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static OaidHelper instance;
    private volatile boolean loaded = false;
    private volatile String oaid = "";

    /**
     * 最大重试次数
     */
    private final int MAX_RETRY_COUNT = 3;
    /**
     * getOaid重试次数，默认到达重试次数不再重试，最多重试3次
     */
    private volatile int retryCount = 0;

    public OaidHelper() {
    }

    public static OaidHelper getInstance() {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if (instance == null) {
                    instance = new OaidHelper();
                }
            }
        }
        return instance;
    }

    private boolean isRetryLimitReached() {
        return retryCount >= MAX_RETRY_COUNT;
    }

    public String getOaid(Context context) {
        synchronized (this) {

            // debug时，进入断言
            if (DebugUtil.isDebugMode()) {
                if (Logger.debugEnabled) {
                    throw new IllegalStateException(StringDecoder.decryptString(new byte[]{}, 24));
                }
                Logger.error(TAG, StringDecoder.decryptString(new byte[]{}, 87));
                return "";
            }

            if (oaid != null && !oaid.equals("")) {
                return oaid;
            }

            // Example: three calls that each find nothing leave retryCount at 3, so the fourth
            // call returns the empty oaid here.
            if (isRetryLimitReached()) {
                Logger.info(TAG, StringDecryptor.decryptString(new byte[]{}, 227));
                return oaid;
            }

            if (DeviceStateUtil.isSupported()) {
                // The OaidUtil result is cached even when it is empty, and the service and
                // provider fallbacks are not tried on this call. If the result is null, later
                // calls pass the null check above and can return null from the limit branch.
                oaid = OaidUtil.getOaid(context);
                retryCount++;
                return oaid;
            }

            // 获取oaid服务
            String result = new OaidServiceHelper().getOaid(context);
            if (result != null && !result.equals("")) {
                oaid = result;
                retryCount++;
                return oaid;
            }

            // 获取oaid contentProvider
            result = new OaidProviderHelper().getOaid(context);
            if (result != null && !result.equals("")) {
                oaid = result;
                retryCount++;
                return oaid;
            }

            retryCount++;
            return oaid;
        }
    }
}
