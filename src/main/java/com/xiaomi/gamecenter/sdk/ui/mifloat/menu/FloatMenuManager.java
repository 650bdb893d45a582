/*
 * Holds, in one shared instance, whether the float menu is open and the last message handed to it,
 * in volatile fields so a write from one thread is seen by reads from others. dismiss asks
 * MiFloatManager to hide the menu only while the flag is set, so setShowing must be kept in step
 * with the menu.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

/** The float menu: whether it is open, and the last message it has to show. */
public class FloatMenuManager {
    private static final FloatMenuManager INSTANCE = new FloatMenuManager();
    private volatile boolean showing;
    private volatile MiMsgEntity lastMessage;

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
        if (showing) {
            MiFloatManager.getInstance().hideMenu();
        }
    }

    public void onMessage(MiMsgEntity message) {
        lastMessage = message;
    }

    public MiMsgEntity getLastMessage() {
        return lastMessage;
    }
}
