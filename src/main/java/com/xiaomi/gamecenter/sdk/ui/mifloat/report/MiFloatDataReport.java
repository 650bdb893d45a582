/*
 * Sends one numbered event to the shared statistics collector each time the float is shown or the
 * menu opens, building a fresh OneTrackNumBean per call with only its num set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

/** Counts the float's shows and menu openings. */
public class MiFloatDataReport {
    public static final int FLOAT_SHOW = 5001;
    public static final int MENU_SHOWN = 5002;

    public static void reportFloatShow() {
        // Nothing is kept here between calls.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(FLOAT_SHOW).build());
    }

    public static void reportMenuShown() {
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(MENU_SHOWN).build());
    }
}
