package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** Hears the player's messages and the screen coming and going. */
public interface MiMsgCallback {
    void onShowToast();

    void onMessage(MiMsgEntity message);

    void onResume();

    void onPause();
}
