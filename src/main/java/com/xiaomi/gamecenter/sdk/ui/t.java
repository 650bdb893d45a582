package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The cashier's step trace: the last step reached, logged. */
public class t {
    private static volatile String lastStep;

    public static void a(String step) {
        lastStep = step;
        Logger.d(Logger.DEF_TAG, "pay step " + step);
    }

    public static String last() {
        return lastStep;
    }
}
