package com.xiaomi.gamecenter.sdk;

import android.view.View;

/** The exit dialog's confirm button: closes it, and the game is told to exit. */
public class ConfirmClickListener implements View.OnClickListener {
    public final ExitConfirmDialogTask task;

    public ConfirmClickListener(ExitConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.dialog.dismiss();
        task.commplatform.onExitChosen(MiCommplatform.EXIT_CONFIRMED);
    }
}
