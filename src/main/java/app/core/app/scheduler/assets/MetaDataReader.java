/*
 * Reads three manifest meta-data values through AppUtils. Each lookup tries a hidden key first,
 * then, when the result is null or empty, a second hidden key with PrefKeys.keyPrefix in front.
 * The second and third values also fall back to a hidden default. The first value has no default
 * and can come back null or empty.
 */
package app.core.app.scheduler.assets;

import android.content.Context;
import android.text.TextUtils;

import app.assets.AppUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class MetaDataReader {
    // Reads a meta-data value, retrying with the prefixed key when the plain key is empty.
    public static String getPrimaryValue(Context context) {
        String key = StringDecryptor.decryptString(new byte[]{}, 119);
        String value = AppUtils.getMetaDataValue(context, key);
        if (TextUtils.isEmpty(value)) {
            key = prefixed(StringDecryptor.decryptString(new byte[]{}, 2));
            value = AppUtils.getMetaDataValue(context, key);
        }
        return value;
    }

    // Prepends the shared key prefix.
    public static String prefixed(String text) {
        // The text is joined onto the prefix by string concatenation, so a null text would add the
        // word null.
        return PrefKeys.keyPrefix + text;
    }

    public static String getSecondaryValue(Context context) {
        String key = StringDecryptor.decryptString(new byte[]{}, 214);
        String value = AppUtils.getMetaDataValue(context, key);
        if (TextUtils.isEmpty(value)) {
            key = prefixed(StringDecryptor.decryptString(new byte[]{}, 248));
            value = AppUtils.getMetaDataValue(context, key);
        }
        if (TextUtils.isEmpty(value)) {
            // The default is used only when both keys gave a null or empty value.
            value = StringDecryptor.decryptString(new byte[]{}, 162);
        }
        return value;
    }

    public static String getTertiaryValue(Context context) {
        String key = StringDecryptor.decryptString(new byte[]{}, 58);
        String value = AppUtils.getMetaDataValue(context, key);
        if (TextUtils.isEmpty(value)) {
            key = prefixed(StringDecoder.decryptString(new byte[]{}, 2));
            value = AppUtils.getMetaDataValue(context, key);
        }
        if (TextUtils.isEmpty(value)) {
            value = StringDecoder.decryptString(new byte[]{}, 57);
        }
        return value;
    }
}
