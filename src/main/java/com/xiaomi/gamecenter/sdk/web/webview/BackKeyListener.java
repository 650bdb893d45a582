/*
 * Handles the back key for an SdkWebView. On key-down, a page that isHomePage rejects is replaced
 * by a fixed page load. Otherwise the listener tries the delegate's history first and then the
 * embedded WebView's own back stack. Returning true consumes the key, and false leaves it to the
 * system.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class BackKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public BackKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every call goes through PatchProxy first, passing this method's argument types. When its
        // result flag is set, that boxed value is returned and the body below never runs.
        PatchProxyResult proxy = PatchProxy.a(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.a) {
            return ((Boolean) proxy.b).booleanValue();
        }
        // Handle the back key on key-down only
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // When isHomePage reports false, the listener logs, loads a fixed page instead of
            // stepping back, and consumes the key.
            if (!SdkWebView.isHomePage(this.webView)) {
                Logger.e(StringDecryptor.decryptString(new byte[]{}, 119));
                this.webView.loadPage(StringDecoder.decryptString(new byte[]{}, 216));
                return true;
            }
            Logger.e(StringDecryptor.decryptString(new byte[]{}, 162), StringDecoder.decryptString(new byte[]{}, 117));
            Logger.e(StringDecryptor.decryptString(new byte[]{}, 142));
            String originalUrl = this.webView.delegate.gobackHistory();
            Logger.e(StringDecoder.decryptString(new byte[]{}, 53) + originalUrl);
            // A non-empty URL from the delegate's history wins over the WebView's own back stack.
            // If the URL is empty and the WebView cannot go back, control reaches return false.
            if (!TextUtils.isEmpty(originalUrl)) {
                this.webView.goToUrl(originalUrl);
                return true;
            } else if (this.webView.getWebView().canGoBack()) {
                this.webView.getWebView().goBack();
                return true;
            }
        }
        return false;
    }
}
