package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

/** The screen's size and its bars, in pixels. */
public class ScreenUtils {
    private static int lastNavigationHeight = -1;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static int dimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimension(context, "status_bar_height");
    }

    public static int getNavigationHeight(Context context) {
        return dimension(context, "navigation_bar_height");
    }

    public static int getNavigationWidth(Context context) {
        return dimension(context, "navigation_bar_width");
    }

    /** Whether the navigation bar's height changed since the last look (gestures on or off). */
    public static boolean isNavigationBarTypeChange(Context context) {
        int height = getNavigationHeight(context);
        boolean changed = lastNavigationHeight >= 0 && lastNavigationHeight != height;
        lastNavigationHeight = height;
        return changed;
    }

    /** Whether the screen has a cut-out at its top (the status bar is taller than plain). */
    public static boolean hasNotch(Context context) {
        return getStatusBarHeight(context) > (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isFullScreen(Context context) {
        return context instanceof Activity
                && (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
