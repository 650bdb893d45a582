/*
 * Gives the float menu's fixed size, 200 by 64 density-independent pixels, converted with the
 * system display density.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.res.Resources;

/** The float menu's size in pixels. */
public class MenuLayoutHelper {
    private static final MenuLayoutHelper INSTANCE = new MenuLayoutHelper();

    public static MenuLayoutHelper getInstance() {
        return INSTANCE;
    }

    public int getMenuWidth() {
        return (int) (200 * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * At density 2.625 this is 64 * 2.625 = 168 px; any fraction is truncated.
     */
    public int getMenuHeight() {
        return (int) (64 * Resources.getSystem().getDisplayMetrics().density);
    }
}
