package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/** The first-use prompt's backdrop: takes every touch, so the game underneath gets none. */
public class BackgroundTouchListener implements View.OnTouchListener {
    public final InitViewRunnable prompt;

    public BackgroundTouchListener(InitViewRunnable prompt) {
        this.prompt = prompt;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
