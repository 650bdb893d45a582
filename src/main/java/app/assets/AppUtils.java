/*
 * Static helpers that read the app's resources and manifest meta-data, name the active network's
 * type, test the screen size class, divide with decimal rounding and set the window's system UI
 * flags. getSystemResourceId, getResourceId and getNetworkType return 0 or an empty string for a
 * null context instead of throwing.
 */
package app.assets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

import java.math.BigDecimal;

public final class AppUtils {
    public static int getSystemResourceId(Context ctx) {
        // Looks up a resource whose name and type are decoded at run time, through getResourceId,
        // so it yields 0 when no such resource exists.
        if (ctx != null)return getResourceId(ctx, StringDecoder.decryptString(new byte[]{}, 185), StringDecryptor.decryptString(new byte[]{}, 226));
        return 0;
    }

    public static int getResourceId(Context ctx, String resName, String resType) {
        int resId = 0;
        if (ctx != null) {
            PackageManager pm = ctx.getPackageManager();
            try {
                Resources resources = pm
                        .getResourcesForApplication(ctx.getPackageName());
                // getIdentifier gives 0 for a name it cannot find, and a failed package lookup
                // also leaves resId at 0, so callers must treat 0 as not found.
                resId = resources.getIdentifier(resName, resType,
                        ctx.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return resId;
    }

    public static String getMetaDataValue(Context ctx, String key) {
        String value = "";
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing key gives "", and so does any exception in the lookup, including a null
            // metaData bundle. A value of any type becomes text by concatenation, so an integer 5
            // is returned as "5".
            if (appInfo.metaData.get(key) != null) {
                value = appInfo.metaData.get(key) + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getNetworkType(Context context) {
        if (context != null) {
            // The service fetched under a name decoded at run time is cast to ConnectivityManager;
            // the active network's info drives the rest.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 65));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Only a network that is connected or connecting is classified; with none, the method
            // falls through to the empty string.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // The lowercased type name is compared with a decoded name; on a match its own
                // label is returned and the subtype is never looked at.
                if (networkInfo.getTypeName().toLowerCase().equals(StringDecoder.decryptString(new byte[]{}, 182))) {
                    return StringDecryptor.decryptString(new byte[]{}, 203);
                }
                // The label returned for any subtype the switch does not list.
                String netType = StringDecryptor.decryptString(new byte[]{}, 233);
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return StringDecryptor.decryptString(new byte[]{}, 59);
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return StringDecryptor.decryptString(new byte[]{}, 130);
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return StringDecryptor.decryptString(new byte[]{}, 25);
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return StringDecryptor.decryptString(new byte[]{}, 230);
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return StringDecryptor.decryptString(new byte[]{}, 193);
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return StringDecoder.decryptString(new byte[]{}, 123);
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return StringDecryptor.decryptString(new byte[]{}, 129);
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return StringDecryptor.decryptString(new byte[]{}, 238);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return StringDecoder.decryptString(new byte[]{}, 40);
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return StringDecryptor.decryptString(new byte[]{}, 171);
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return StringDecoder.decryptString(new byte[]{}, 240);
                    default:
                        return netType;
                }
            }
        }
        return "";
    }

    public static boolean isLargeScreen(Context context) {
        // Masks out the size class bits of screenLayout, so both the large and the extra-large
        // classes count as large.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Each double goes through Double.toString first, so the division works on its shortest
     * decimal form. divide(1, 8, 2) gives 0.125 rounded half up to 0.13, and a zero divisor makes
     * BigDecimal throw ArithmeticException.
     */
    public static double divide(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    public static void enableImmersiveMode(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flags are set only on KitKat and later; on older versions the call does nothing.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
