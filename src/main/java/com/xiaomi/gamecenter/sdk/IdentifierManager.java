package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.provider.Settings;

import com.xiaomi.gamecenter.sdk.utils.OSUtils;

/** The device's advertising id where the ROM offers one through its settings. */
public class IdentifierManager {
    private static final String OAID_SETTING = "oaid";

    public static boolean isSupported() {
        return OSUtils.getRom() == OSUtils.ROM.MIUI;
    }

    public static String getOAID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), OAID_SETTING);
    }
}
