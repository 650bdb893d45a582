/*
 * Gathers device facts from a Context or Activity: display size, the safe area and notch via
 * CutoutInsets, the Android ID, a device type label, telephony identifiers, a non-loopback network
 * address and the hardware address of that address's interface. Every method is static and holds
 * no state. Telephony identifiers are read only on API 28 or lower with the checked permission
 * granted, otherwise an empty string comes back. getMacAddress uses getLocalAddress to pick its
 * interface, and several reads swallow exceptions and return a default.
 */
package app.assets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.check.CutoutInsets;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {
    /**
     * Passes the activity to CutoutInsets, whose declared checked exceptions reach the caller
     * unchanged.
     */
    public static Rect safeArea(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return CutoutInsets.getSafeArea(activity);
    }

    /**
     * Returns width and height in pixels. An Activity gives the visible frame of its decor view,
     * which leaves out areas covered by system bars. Any other Context reads the default display's
     * metrics. The result stays 0 by 0 if no WindowManager comes back.
     */
    public static IntPair screenSize(Context ctx) {
        IntPair size = new IntPair(0, 0);

        if (ctx instanceof Activity) {
            final Rect frame = new Rect();
            ((Activity) ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            size = new IntPair(frame.width(), frame.height());
        } else {
            // The service name passed here comes from StringDecryptor.
            WindowManager wm = (WindowManager) ctx.getSystemService(StringDecryptor.decryptString(new byte[]{}, 34));
            if(null != wm) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                size = new IntPair(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        return size;
    }

    // -------------------------------------------------------------------------

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context ctx) {
        // Reads a Settings.Secure value whose key is decoded at runtime; this is null if the
        // setting is absent.
        return Settings.Secure.getString(ctx.getContentResolver(),
                StringDecryptor.decryptString(new byte[]{}, 58));
    }

    public static String getDeviceType(Context ctx)
    {
        // Returns one of two decoded labels, chosen by AppUtils.isLargeScreen.
        if (AppUtils.isLargeScreen(ctx)){
            return StringDecryptor.decryptString(new byte[]{}, 164);
        }
        return StringDecoder.decryptString(new byte[]{}, 58);
    }

    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        // The telephony call runs only on API 28 and below, and only when the decoded permission
        // is granted; in every other case the empty default is returned.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(context, StringDecoder.decryptString(new byte[]{}, 185)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 243));
                if (tm.getSubscriberId() != null)
                    subscriberId = tm.getSubscriberId();
            } catch (Exception e) {
                // Any exception is printed to standard output and leaves the empty string as the
                // result.
                System.out.println(e.toString());
            }
        }
        return subscriberId;
    }

    /**
     * Walks interfaces in enumeration order and returns the first address that is not loopback and
     * whose text lacks a decoded substring. The result is null when nothing matches or listing the
     * interfaces fails.
     */
    public static InetAddress getLocalAddress() {
        InetAddress localAddress = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(StringDecryptor.decryptString(new byte[]{}, 174))) {
                        localAddress = inetAddress;
                        break;
                    }
                }
                // The inner break only leaves the address loop, so this check also stops the
                // interface loop.
                if (localAddress != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return localAddress;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context ctx) {
        String deviceId = "";
        // Uses the same API level and permission gate as getSubscriberId, with a different decoded
        // permission name.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(ctx, StringDecoder.decryptString(new byte[]{}, 162)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(StringDecryptor.decryptString(new byte[]{}, 14));
                // getDeviceId is read first. On API 26 and up, it is then replaced by the IMEI, or
                // failing that the MEID. The earlier value is kept when both are null, and
                // exceptions are ignored.
                if (tm.getDeviceId() != null)
                    deviceId = tm.getDeviceId();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (tm.getDeviceId() != null)
                        deviceId = tm.getDeviceId();
                } else if (tm.getImei() != null) {
                    deviceId = tm.getImei();
                } else if (tm.getMeid() != null) {
                    deviceId = tm.getMeid();
                }
            } catch (Exception e) {
            }
        }
        return deviceId;
    }

    public static boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return CutoutInsets.hasNotch(activity);
    }

    public static String getMacAddress() {
        // This decoded default is returned if anything below throws, such as a null address or an
        // interface that gives no hardware address.
        String macSerial = StringDecoder.decryptString(new byte[]{}, 200);
        try {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(getLocalAddress());
            byte[] buf = networkInterface.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two hex digits, joined by colons. For example, 0x0A and 0xFF give
            // "0a:ff", which becomes "0A:FF" after upper-casing.
            for (int i = 0; i < buf.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                String s = Integer.toHexString(buf[i] & 0xFF);
                // 0 + s is string concatenation, so "a" becomes "0a" and every byte yields two
                // characters.
                sb.append(s.length() == 1 ? 0 + s : s);
            }
            macSerial = sb.toString().toUpperCase();
        } catch (Exception e) {
        }
        return macSerial;
    }
}
