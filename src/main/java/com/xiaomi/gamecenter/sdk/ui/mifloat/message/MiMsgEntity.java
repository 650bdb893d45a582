package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** A message for the player: a marquee text (or null), whether the float shows a red dot, whether to toast. */
public class MiMsgEntity {
    private final String marqueeMsg;
    private final boolean mifloatPoint;
    private final boolean toast;

    public MiMsgEntity(String marqueeMsg, boolean mifloatPoint, boolean toast) {
        this.marqueeMsg = marqueeMsg;
        this.mifloatPoint = mifloatPoint;
        this.toast = toast;
    }

    public String getMarqueeMsg() {
        return marqueeMsg;
    }

    public boolean isMifloatPoint() {
        return mifloatPoint;
    }

    public boolean isToast() {
        return toast;
    }

    @Override
    public String toString() {
        return "MiMsgEntity{marquee=" + marqueeMsg + ", point=" + mifloatPoint + "}";
    }
}
