/*
 * Supplies a few fixed values and a small string key-value store backed by private
 * SharedPreferences, built from a client id and a Context given at construction. The no-argument
 * getters return constants or null. The key methods write, read and remove single strings, and c()
 * assembles a map of app and device fields on each call. Every method except b() and d() first
 * lets PatchProxy take the call.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.log.DebugUtils;

import java.util.HashMap;

public class PrefsInfoProvider implements com.xiaomi.gamecenter.sdk.robust.c {
    public static com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect changeQuickRedirect;
    public final String clientId;
    public final Context context;


    public PrefsInfoProvider(String clientId, Context context) {
        this.clientId = clientId;
        this.context = context;
    }

    @Override
    public String a() {
        com.xiaomi.gamecenter.sdk.robust.PatchProxyResult proxy = com.xiaomi.gamecenter.sdk.robust.PatchProxy.proxy(new java.lang.Object[]{}, this, changeQuickRedirect, false, 220, new java.lang.Class[]{}, java.lang.String.class);
        if (proxy.isSupported) {
            return (java.lang.String) proxy.result;
        }
        // The returned constant depends only on DebugUtils.isDebug(), so debug and release builds
        // report different values.
        return DebugUtils.isDebug() ? app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 28) : app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 197);
    }

    @Override
    public String b() {
        // Also used as the first entry of the map built in c().
        return app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 214);
    }

    @Override
    public String d() {
        return null;
    }

    @Override
    public void a(String key, String value) {
        com.xiaomi.gamecenter.sdk.robust.PatchProxyResult proxy = com.xiaomi.gamecenter.sdk.robust.PatchProxy.proxy(new java.lang.Object[]{key, value}, this, changeQuickRedirect, false, 222, new java.lang.Class[]{java.lang.String.class, java.lang.String.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        // MODE_PRIVATE keeps the file to this app. apply() updates the in-memory preferences at
        // once and writes to disk in the background, so a later read in this process sees the
        // value before the write completes.
        SharedPreferences sp = context.getSharedPreferences(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 50), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public String b(String key) {
        com.xiaomi.gamecenter.sdk.robust.PatchProxyResult proxy = com.xiaomi.gamecenter.sdk.robust.PatchProxy.proxy(new java.lang.Object[]{key}, this, changeQuickRedirect, false, 224, new java.lang.Class[]{java.lang.String.class}, java.lang.String.class);
        if (proxy.isSupported) {
            return (java.lang.String) proxy.result;
        }
        SharedPreferences sp = context.getSharedPreferences(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 172), Context.MODE_PRIVATE);
        // A key that was never stored, or was removed, yields null rather than an empty string.
        return sp.getString(key, null);
    }

    @Override
    public void a(String key) {
        com.xiaomi.gamecenter.sdk.robust.PatchProxyResult proxy = com.xiaomi.gamecenter.sdk.robust.PatchProxy.proxy(new java.lang.Object[]{key}, this, changeQuickRedirect, false, 223, new java.lang.Class[]{java.lang.String.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 222), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removing a missing key leaves the preferences unchanged; apply() again writes
        // asynchronously.
        editor.remove(key);
        editor.apply();
    }

    @Override
    public HashMap<String, String> c() {
        com.xiaomi.gamecenter.sdk.robust.PatchProxyResult proxy = com.xiaomi.gamecenter.sdk.robust.PatchProxy.proxy(new java.lang.Object[]{}, this, changeQuickRedirect, false, 221, new java.lang.Class[]{}, HashMap.class);
        if (proxy.isSupported) {
            return (HashMap<String, String>) proxy.result;
        }
        // A new map is built on each call, so callers may change it without affecting later calls.
        HashMap<String, String> baseMap = new HashMap<>(8);
        baseMap.put(app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 34), b());
        baseMap.put(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 237), clientId);
        baseMap.put(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 163), context.getPackageName());
        baseMap.put(app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 93), AppInfo.getChannelId(context));
        // Values come straight from AppInfo's static fields, so any that are null are stored as
        // null, which HashMap accepts.
        baseMap.put(app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 101), AppInfo.deviceInfo);
        baseMap.put(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 160), AppInfo.installUuid);
        baseMap.put(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 125), AppInfo.oaid);
        // SDK_INT becomes its decimal string; for example, API level 33 becomes "33".
        baseMap.put(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 138), Build.VERSION.SDK_INT + "");
        return baseMap;
    }
}
