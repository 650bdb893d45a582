package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The cashier's step trace: the last step reached, logged. */
public class PayStepTrace {
    private static volatile String lastStep;

    public static void record(String step) {
        lastStep = step;
        Logger.d(Logger.DEF_TAG, "pay step " + step);
    }

    public static String last() {
        return lastStep;
    }
}
