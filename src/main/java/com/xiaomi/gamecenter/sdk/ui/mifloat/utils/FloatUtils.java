package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

/** Brings the float's look up to date with the red dot state. */
public class FloatUtils {
    public static void refresh(Context context) {
        MiFloatManager manager = MiFloatManager.getInstance();
        if (manager.hasRedPoint()) {
            manager.showRedPoint();
        } else {
            manager.hideRedPoint();
        }
    }
}
