/*
 * Saves the float icon's last position in a private shared-preferences file and reads it back, and
 * reports whether the app may draw over other apps.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/** The float's kept settings: its last position; and whether the app may draw over other screens. */
public class FloatSettings {
    private static final String FILE = "mi_float";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        // apply() writes to disk in the background but updates the in-memory values at once, so a
        // getPosition right after sees the new position.
        prefs(context).edit().putInt("x", position.getX()).putInt("y", position.getY()).apply();
    }

    public static MiFloatPosition getPosition(Context context) {
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs(context).getInt("x", 0));
        // Before any save the icon starts at the left edge a third of the way down: on a 2400 px
        // tall screen, y defaults to 800.
        position.setY(prefs(context).getInt("y", ScreenUtils.getScreenHeight(context) / 3));
        return position;
    }

    public static boolean hasFloatPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
