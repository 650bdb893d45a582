package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/** Looks the glue's resources up by name in the app's package (0 when there is none of that name). */
public class ResourceUtils {
    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return id(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return id(context, name, "color");
    }

    public static String getString(Context context, String name) {
        return context.getString(id(context, name, "string"));
    }
}
