/*
 * Reports whether the device has an active network and sorts it into a OneTrack.NetType.
 * isNetworkConnected reads the active network through the app-wide AppContext and counts a network
 * that is still connecting as connected. getNetType takes a Context from the caller and needs a
 * fully connected network. It separates Wi-Fi, Ethernet and mobile, and maps each mobile subtype
 * code to a generation from 2G to 5G. Both methods catch every exception, log it, and fall back to
 * false or UNKNOWN instead of throwing.
 */
package com.xiaomi.onetrack.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.util.Logger;

import app.crypto.strings.StringDecoder;

public class NetworkUtils {
    private static final String LOG_TAG = null;

    /**
     * Raw subtype codes that getNetType matches next to the TelephonyManager constants: GSM goes
     * to 2G, TD_SCDMA to 3G, IWLAN and LTE_CA to 4G, and NR to 5G.
     */
    private static final int SUBTYPE_GSM = 16;
    private static final int SUBTYPE_TD_SCDMA = 17;
    private static final int SUBTYPE_IWLAN = 18;
    private static final int SUBTYPE_LTE_CA = 19;
    private static final int SUBTYPE_NR = 20;

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        // Stays false when AppContext gives no context, when there is no active network, or when
        // the lookup throws.
        boolean isNetConnected = false;
        Context context = AppContext.getContext();
        if (null != context) {
            try {
                // The service is cast to ConnectivityManager. A failed cast or a null manager
                // throws, the catch below handles it, and the result stays false.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 84));
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (null != info) {
                    isNetConnected = info.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger.info(StringDecoder.decryptString(new byte[]{}, 163), StringDecoder.decryptString(new byte[]{}, 119));
            }
        }
        return isNetConnected;
    }

    /**
     * Returns NOT_CONNECTED only when there is no active network or it is not yet connected. The
     * final UNKNOWN return covers a connected network of any other type, a mobile subtype outside
     * the cases below, and any exception.
     */
    public static OneTrack.NetType getNetType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 71));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (null != activeNetworkInfo && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return OneTrack.NetType.WIFI;
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Example: a connected mobile network with subtype 20 (SUBTYPE_NR) returns
                    // MOBILE_5G. Subtype 13 (NETWORK_TYPE_LTE) returns MOBILE_4G.
                    switch (activeNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case SUBTYPE_GSM:
                            return OneTrack.NetType.MOBILE_2G;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case SUBTYPE_TD_SCDMA:
                            return OneTrack.NetType.MOBILE_3G;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case SUBTYPE_LTE_CA:
                        case SUBTYPE_IWLAN:
                            return OneTrack.NetType.MOBILE_4G;

                        case SUBTYPE_NR:
                            return OneTrack.NetType.MOBILE_5G;
                        // There is no return here. Control leaves the switch and the outer if and
                        // reaches the UNKNOWN return at the end.
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                    }
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return OneTrack.NetType.ETHERNET;
                }
            } else {
                return OneTrack.NetType.NOT_CONNECTED;
            }
        } catch (Exception e1) {
            // A null context or any failed lookup is logged and reported as UNKNOWN, not as
            // NOT_CONNECTED.
            Logger.error(StringDecoder.decryptString(new byte[]{}, 139), StringDecoder.decryptString(new byte[]{}, 156), e1);
        }
        return OneTrack.NetType.UNKNOWN;
    }

}
