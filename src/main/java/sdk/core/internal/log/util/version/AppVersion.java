/*
 * Reads the app's version code and name from PackageManager and caches them in static fields. It
 * stores them in PrefsStore and compares stored values with the current ones to detect a change.
 * Only getVersionCode fills versionName, so it must run before that field is read; saveVersion and
 * isVersionChanged both call it first.
 */
package sdk.core.internal.log.util.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.assets.PrefsStore;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class AppVersion {
    public static long cachedVersionCode = -1L;

    public static String versionName = "";


    public static void saveVersion(Context context) {
        long versionCode = getVersionCode(context);

        PrefsStore.putLong(StringDecoder.decode(new byte[] {}, 206), "", versionCode);

        PrefsStore.putString(StringDecryptor.decryptString(new byte[] {}, 1), "", versionName);
    }

    /**
     * Any cached value other than -1 is returned without asking PackageManager again. A lookup
     * failure resets it to -1, so the next call retries.
     */
    public static long getVersionCode(Context context) {
        if (cachedVersionCode != -1L)
            return cachedVersionCode;
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists from API 28; older releases use the int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                cachedVersionCode = info.getLongVersionCode();
            } else {

                cachedVersionCode = info.versionCode;
            }

            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            cachedVersionCode = -1L;
        }
        return cachedVersionCode;
    }

    /**
     * Returns true when either checked key is missing. Otherwise it reports a change when the
     * current code or name differs from the stored value.
     */
    public static boolean isVersionChanged(Context context) {
        if (!PrefsStore.contains(StringDecoder.decode(new byte[] {}, 204), "") ||
                !PrefsStore.contains(StringDecoder.decode(new byte[] {}, 175), "")) {
            return true;
        }
        long currentVersion = getVersionCode(context);
        long savedVersion = PrefsStore.getLong(StringDecryptor.decryptString(new byte[] {}, 133), "", -1L);
        String savedVersionName = PrefsStore.getString(StringDecryptor.decryptString(new byte[] {}, 1), "", "");
        return !(currentVersion == savedVersion && versionName.equals(savedVersionName));

    }


}
