package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.widget.FrameLayout;
import android.webkit.WebView;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The game centre's web page holder: a WebView that starts on its home page, with the addresses it was
 * sent to (goToUrl) kept so that back returns to them; BackKeyListener handles the back key.
 */
public class SdkWebView extends FrameLayout {
    public final Delegate delegate = new Delegate();
    private final WebView webView;
    private final String homeUrl;

    /** The addresses gone to, newest on top. */
    public static class Delegate {
        private final Deque<String> history = new ArrayDeque<>();

        /** Drops the page shown and gives the one before it, or null. */
        public String gobackHistory() {
            history.poll();
            return history.poll();
        }
    }

    public SdkWebView(Context context, String homeUrl) {
        super(context);
        this.homeUrl = homeUrl;
        webView = new WebView(context);
        webView.setOnKeyListener(new BackKeyListener(this));
        addView(webView);
        webView.loadUrl(homeUrl);
    }

    public static boolean isHomePage(SdkWebView view) {
        return view.homeUrl.equals(view.webView.getUrl());
    }

    /** Shows a page of the site without keeping it in the back history. */
    public void loadPage(String url) {
        webView.loadUrl(url);
    }

    /** Goes to an address and keeps it for back. */
    public void goToUrl(String url) {
        delegate.history.push(url);
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }
}
