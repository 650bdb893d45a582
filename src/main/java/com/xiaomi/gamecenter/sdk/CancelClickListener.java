package com.xiaomi.gamecenter.sdk;

import android.view.View;

/** The exit dialog's cancel button: closes it, and the game is told the player stays. */
public class CancelClickListener implements View.OnClickListener {
    public final ExitConfirmDialogTask task;

    public CancelClickListener(ExitConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.dialog.dismiss();
        task.commplatform.onExitChosen(MiCommplatform.EXIT_CANCELED);
    }
}
