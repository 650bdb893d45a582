package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/** The channel values the glue keeps in its own preferences file. */
public class ChannelPreference {
    private static final String FILE = "gamecenter_channel";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
