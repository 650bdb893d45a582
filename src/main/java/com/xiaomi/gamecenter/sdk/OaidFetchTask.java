/*
 * Fills the shared static AppInfo.oaid. It tries IdentifierManager first, falls back to
 * OaidHelper, and logs each attempt. The field always ends non-null: an empty result from both
 * sources, or any Throwable, leaves it as an empty string.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.oaid.OaidHelper;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

/**
 * A task to fetch oaid
 */
public class OaidFetchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;

    public OaidFetchTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // IdentifierManager is asked only when it reports support. Otherwise any value already
            // in AppInfo.oaid is kept, and if that value is non-empty it is used as is.
            if (IdentifierManager.isSupported()) {
                AppInfo.oaid = IdentifierManager.getOAID(context);
            }
            Logger.e(StringDecoder.decryptString(new byte[]{}, 147), StringDecryptor.decryptString(new byte[]{}, 103) + AppInfo.oaid);
            // TextUtils.isEmpty treats null and "" alike, so a null from either source also
            // triggers the fallback or the reset below.
            if (TextUtils.isEmpty(AppInfo.oaid)) {
                AppInfo.oaid = OaidHelper.getInstance().getOaid(context);
                Logger.e(StringDecoder.decryptString(new byte[]{}, 141), StringDecryptor.decryptString(new byte[]{}, 41) + AppInfo.oaid);
            }
            if (TextUtils.isEmpty(AppInfo.oaid)) {
                AppInfo.oaid = "";
            }
        } catch (Throwable th) {
            // Catching Throwable rather than Exception also covers errors raised inside the
            // identifier libraries, with the same empty-string result.
            AppInfo.oaid = "";
        }
    }
}
