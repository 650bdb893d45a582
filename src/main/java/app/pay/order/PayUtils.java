/*
 * Static helpers for the payment flow, sharing no state. One signs request parameters: sorted,
 * filtered, salted with the device sign key and MD5-hashed in upper case. The others check one
 * configuration value, pick a device identifier through a fallback chain, read an integer from a
 * bundled asset and map Details onto a PaymentResponse. Each helper takes its inputs from
 * DeviceInfo, ConfigStore, assets or its arguments.
 */
package app.pay.order;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.device.info.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.assets.Digester;
import app.assets.LogHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.model.core.tags.Details;
import framework.core.base.app.config.ConfigStore;

public class PayUtils {

    /**
     * 判断是否是主线程
     */
    public static boolean isMainThread() {
        // Compares thread ids, so the result is true only on the thread that runs the main Looper.
        Looper m = Looper.getMainLooper();
        if (m.getThread().getId() == Thread.currentThread().getId()) {
            return true;
        } else {
            return false;
        }
    }

    public static String buildQueryString(HashMap<String, String> queryMap) {
        StringBuffer queryString = new StringBuffer();

        // The TreeMap orders parameters by key, so the signed string doesn't depend on HashMap
        // iteration order; a null key throws here.
        Map<String, String> treeMap = new TreeMap<String, String>(queryMap);

        for (Map.Entry<String, String> item : treeMap.entrySet()) {
            // Entries with a null or empty value are left out of the signed string, and so is the
            // single key equal to a decrypted constant.
            if (item.getValue() != null && item.getValue().length() > 0) {
                if (!StringDecryptor.decryptString(new byte[]{}, 214).equals(item.getKey())) {
                    queryString.append(item.getKey()).append(StringDecryptor.decryptString(new byte[]{}, 217)).append(item.getValue()).append(StringDecoder.decode(new byte[]{}, 13));
                }
            }
        }
        // The device sign key goes after all pairs, and the MD5 hex of the whole string is
        // upper-cased before it is returned.
        queryString.append(StringDecryptor.decryptString(new byte[]{}, 29)).append(DeviceInfo.getSignKey());
        String value = Digester.md5Hex(queryString.toString());
        return value.toUpperCase();
    }

    public static boolean isDefaultValue() {
        // True when the configuration value is missing or empty, or when its lower-cased form
        // equals a decrypted constant; the value is logged before it is checked.
        String value = ConfigStore.getInstance().getValue(StringDecryptor.decryptString(new byte[]{}, 83));
        String info = StringDecoder.decode(new byte[]{}, 199) + value;
        LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 25), info);
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        value = value.toLowerCase();
        if (TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 206), value)) {
            return true;
        }
        return false;
    }

    /**
     * Tries identifiers in a fixed order (cached MAC address, stored or fetched token, Android ID,
     * generated UUID) and returns the first non-empty one, or "" when all four are empty.
     */
    public static String resolveDeviceId() {
        String deviceMac = DeviceInfo.getCachedMacAddress();
        if (!TextUtils.isEmpty(deviceMac)) {
            return deviceMac;
        }

        String deviceId = DeviceInfo.loadOrFetchToken();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        String deviceId1 = DeviceInfo.getAndroidId();
        if (!TextUtils.isEmpty(deviceId1)) {
            return deviceId1;
        }

        String uuid = DeviceInfo.getOrCreateUuid();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        return "";
    }


    /**
     * 读取资产目录下的资源文件并解析为整数
     *
     * @param context 上下文
     * @return 解析出的整数，读取或解析失败时返回0
     */
    public static int readAssetCount(Context context) {
        int result = 0;
        // The asset path joins two decrypted parts with the platform file separator.
        String assetPath = StringDecoder.decode(new byte[]{}, 133) + File.separator
                + StringDecryptor.decryptString(new byte[]{}, 22);
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetPath);
            // The buffer is sized from available() and filled by a single read.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            // 假定读出来的资源文件是纯文本，需要转换成字符串
            String data = new String(buffer, StringDecryptor.decryptString(new byte[]{}, 244));

            LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 9), StringDecoder.decode(new byte[]{0x37, 0x52, 0x20, 0x53, 0x3A, 0x55, 0x3B, 0x68, 0x1C, 0x6E, 0x4E, 0x73, 0x53}, 65) + data);
            // 内容为空时直接返回，不再输出结果日志
            if (TextUtils.isEmpty(data)) {
                return 0;
            }
            // One decrypted substring is removed and whitespace trimmed before parsing: content "
            // 12\n" gives 12. Text that is not a plain integer, including text left empty after
            // trimming, throws NumberFormatException, which is logged, and the method returns 0.
            String numberStr = data.replace(StringDecoder.decode(new byte[]{}, 21), "").trim();
            result = Integer.valueOf(numberStr);
        } catch (IOException e) {
            LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 45), StringDecryptor.decryptString(new byte[]{}, 58) + e);
        } catch (NumberFormatException e) {
            LogHelper.logInfo(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 229) + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Empty content returns earlier and skips this log; both failure paths reach it with
        // result still 0.
        LogHelper.logInfo(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 157) + result);
        return result;
    }

    /**
     * 数据转换
     *
     * @param details 需要转换的数据
     * @return PaymentResponse
     */
    public static PaymentResponse toPaymentResponse(Details details) {
        // Null details give a null response.
        if (details == null) {
            return null;
        }
        PaymentResponse paymentResponse = new PaymentResponse();
        String flagsStr = details.getOwner();
        String errorCodeStr = details.getName();
        String payTypeStr = details.getVersion();
        paymentResponse.setBody(details.getKey());
        // Owner feeds flags, name the error code and version the pay type; empty strings give 0, 0
        // and -1, while non-numeric text throws NumberFormatException to the caller.
        paymentResponse.setFlags(TextUtils.isEmpty(flagsStr) ? 0 : Integer.valueOf(flagsStr));
        paymentResponse.setErrorCode(TextUtils.isEmpty(errorCodeStr) ? 0 : Integer.valueOf(errorCodeStr));
        paymentResponse.setRedirectUrl(details.getPath());
        paymentResponse.setPayType(TextUtils.isEmpty(payTypeStr) ? -1 : Integer.valueOf(payTypeStr));
        paymentResponse.setCallback(StringDecoder.decode(new byte[]{}, 96));
        // The result code is always 0 and the callback is a fixed decrypted string.
        paymentResponse.setResultCode(0);
        return paymentResponse;
    }
}
