package com.xiaomi.gamecenter.sdk;

import java.util.List;

/** Told when the game-centre init ends, and when its splash ends. */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> list, int status);

    void onMiSplashEnd();
}
