package app.core.app.scheduler.assets;

import android.content.Context;
import android.text.TextUtils;

import app.assets.AppUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class AdSdkHost {
    // Reads a meta-data value, retrying with the prefixed key when the plain key is empty.
    public static String getPrimaryValue(Context context) {
        String tx = StringDecryptor.decryptString(new byte[]{}, 119);
        String extra = AppUtils.getMetaDataValue(context, tx);
        if (TextUtils.isEmpty(extra)) {
            tx = prefixed(StringDecryptor.decryptString(new byte[]{}, 2));
            extra = AppUtils.getMetaDataValue(context, tx);
        }
        return extra;
    }

    // Prepends the shared key prefix.
    public static String prefixed(String text) {
        String str = PrefKeys.keyPrefix;
        return str+text;
    }

    public static String getSecondaryValue(Context context) {
        String tx = StringDecryptor.decryptString(new byte[]{}, 214);
        String extra = AppUtils.getMetaDataValue(context, tx);
        if (TextUtils.isEmpty(extra)) {
            tx = prefixed(StringDecryptor.decryptString(new byte[]{}, 248));
            extra = AppUtils.getMetaDataValue(context, tx);
        }
        if (TextUtils.isEmpty(extra)) {
            extra = StringDecryptor.decryptString(new byte[]{}, 162);
        }
        return extra;
    }

    public static String getTertiaryValue(Context context) {
        String str = StringDecryptor.decryptString(new byte[]{}, 58);
        String str1 = AppUtils.getMetaDataValue(context, str);
        if (TextUtils.isEmpty(str1)) {
            str = prefixed(StringDecoder.decryptString(new byte[]{}, 2));
            str1 = AppUtils.getMetaDataValue(context, str);
        }
        if (TextUtils.isEmpty(str1)) {
            str1 = StringDecoder.decryptString(new byte[]{}, 57);
        }
        return str1;
    }
}
