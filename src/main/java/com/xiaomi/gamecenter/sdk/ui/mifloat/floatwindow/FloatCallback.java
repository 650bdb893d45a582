package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the float icon asks of its manager. */
public interface FloatCallback {
    void restoreFloat();

    void savePosition(int x, int y);

    void expandFromEdge();

    void onFloatClicked();

    void refreshPermissionState();

    void scheduleHide();
}
