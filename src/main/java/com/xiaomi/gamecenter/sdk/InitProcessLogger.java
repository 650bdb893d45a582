/*
 * Listens for SDK init-process callbacks: when init finishes it writes one debug log line, and the
 * splash-end callback does nothing. The constructor only stores the provider.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import java.util.List;

public class InitProcessLogger implements com.xiaomi.gamecenter.sdk.OnInitProcessListener {
    public static com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect changeQuickRedirect;
    public final MiOauthProvider provider;

    public InitProcessLogger(MiOauthProvider provider) {
        this.provider = provider;
    }

    @Override
    public void finishInitProcess(List<String> list, int status) {
        // PatchProxy gets the arguments and this method's index, 240; if it reports isSupported,
        // the patched body has already run and this one is skipped.
        com.xiaomi.gamecenter.sdk.robust.PatchProxyResult proxy = com.xiaomi.gamecenter.sdk.robust.PatchProxy.proxy(new java.lang.Object[]{list, new java.lang.Integer(status)}, this, changeQuickRedirect, false, 240, new java.lang.Class[]{java.util.List.class, int.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        Log.d(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 138), app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 11));
    }

    @Override
    public void onMiSplashEnd() {
    }


}
