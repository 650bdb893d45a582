/*
 * Holds one process-wide response listener and routes each dispatchResponse call to it, alongside
 * static native entry points whose bodies are supplied through JNI. A response reaches a listener
 * only if setResponseListener ran earlier; otherwise it is logged as an error and dropped.
 */
package com.telvirix;

import android.util.Log;

import app.crypto.strings.StringDecoder;

public class NativeBridge {

    /**
     * Replaced by every setResponseListener call; passing null unregisters it.
     */
    private static ResponseListener responseListener;

    public interface ResponseListener {
        void onResponse(int responseCode, String response, String msgId);
    }

    public static void setResponseListener(ResponseListener listener) {
        responseListener = listener;
    }

    public static void dispatchResponse(int code, String response, String msgId) {
        // Read once into a local so the null check and the call use the same listener even if
        // another thread replaces the field in between.
        ResponseListener listener = responseListener;
        if (listener != null) {
            listener.onResponse(code, response, msgId);
        } else {
            // With no listener registered the response is not queued or retried; only an error log
            // entry remains.
            Log.e(StringDecoder.decryptString(new byte[]{}, 29), StringDecoder.decryptString(new byte[]{}, 113));
        }
    }

    /**
     * Calling any of these before its native library is loaded throws UnsatisfiedLinkError.
     */
    public static native void KUsZAzEp();
    public static native void KbvFCsNnpFz();
    public static native void dJzxqV();
    public static native void PYSUFRvkGezdDEBHO(String first, String second, String third, String token);

    public static native void VKnEfHLOfkJJZG(String first, String second, String msgId, String fourth);

    public static native void gwLgsgbQdHDveyNB();
    public static native void jlsD();

    public static native void QUjyMWMf(String name, int count, float amount);

    public static native void eNwPLKlgjP(String value);
    public static native void cezjJw(String host, int port, float version);
    public static native void nXBmLtfqo(String token, int version, float lang);
    public static native void lkxuLv();
    public static native void WlLrrM(String key, float level);
    public static native void hNREEvKlMcHQ(int mode);
    public static native void pGbmvNvIysNONdW(String value);
    public static native void vthhnYJKRKNtt(String first, String second);

    public static native void cQDABmjJXTwXYG(String serverName, String value, float version);
    public static native void vzNbuPNKqQ(int version, String value, int count);
    public static native void lhACt(String msgId, String value, float amount);

}
