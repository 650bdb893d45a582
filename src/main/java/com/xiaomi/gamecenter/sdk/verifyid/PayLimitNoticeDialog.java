package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.AlertDialog;
import android.content.Context;

/** Tells a player under the pay limit what the limit is; confirm or cancel goes to the listener. */
public class PayLimitNoticeDialog {
    private final AlertDialog dialog;

    public interface OnNoticeListener {
        void onCancel();

        void onConfirm();
    }

    public PayLimitNoticeDialog(Context context, String message, final OnNoticeListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
