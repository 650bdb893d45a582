/*
 * Keeps a process-wide table of boolean flags keyed by string, and every read also sends a
 * numbered tracking count. All three methods are static and synchronized on the class, so reads
 * and writes from different threads are serialized. Each method first lets a hot-fix patch answer
 * in its place.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;

public class FlagCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds only keys that setFlag or clearFlag has written, each mapped to true or false; entries
     * are never removed.
     */
    private static Map<String, Boolean> flags = new HashMap<>();
    private static boolean tracking = false;
    private static final String TAG = StringDecoder.decryptString(new byte[0], 86);

    private FlagCache() {
    }

    public static synchronized boolean isFlagSet(boolean withEventType, String key) {
        // A hot-fix patch may supply the result instead
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(withEventType ? (byte)1 : 0), key}, (Object) null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean)patchResult.result;
        } else {
            OneTrackNumBean bean;
            // The caller picks the event that is counted: 2094 with an event type when
            // withEventType is true, otherwise 2092 with none. The count is sent before the
            // lookup, whatever the key.
            if (withEventType) {
                bean = (new OneTrackNumBean.Builder()).num(2094).eventType(StringDecoder.decryptString(new byte[0], 255)).build();
                DataCollectFactory.getInstance().trackNum(bean);
            } else {
                bean = (new OneTrackNumBean.Builder()).num(2092).build();
                DataCollectFactory.getInstance().trackNum(bean);
            }

            Boolean flag = flags.get(key);
            // A key that was never written, including null, reads as false, so a cleared key and
            // an untouched one look the same to callers.
            return flag == null ? false : flag;
        }
    }

    public static synchronized void setFlag(String key) {
        if (!PatchProxy.proxy(new Object[]{key}, (Object) null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            flags.put(key, true);
        }
    }

    public static synchronized void clearFlag(String key) {
        if (!PatchProxy.proxy(new Object[]{key}, (Object) null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
            flags.put(key, false);
        }
    }
}
