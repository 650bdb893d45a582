package com.landeno.privacyview;

import android.content.Context;

/** Looks the app's resources up by name, as a library that doesn't know the app's R. */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return identifier(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return identifier(context, name, "color");
    }

    public static int getLayoutId(Context context, String name) {
        return identifier(context, name, "layout");
    }

    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
