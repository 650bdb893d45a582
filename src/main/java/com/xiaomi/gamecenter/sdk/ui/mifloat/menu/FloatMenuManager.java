package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

/** The float window's menu: whether it is open. */
public class FloatMenuManager {
    private static final FloatMenuManager INSTANCE = new FloatMenuManager();
    private volatile boolean showing;

    public static FloatMenuManager getInstance() {
        return INSTANCE;
    }

    public void setShowing(boolean value) {
        showing = value;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
    }
}
