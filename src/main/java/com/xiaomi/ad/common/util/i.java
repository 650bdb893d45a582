package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file of strings: a(key, default) reads, b(key, value) writes. */
public class i {
    private final SharedPreferences prefs;

    public i(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String a(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void b(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
