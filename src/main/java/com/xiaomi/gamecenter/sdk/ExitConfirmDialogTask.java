/*
 * A Runnable that builds the exit confirmation dialog from a layout and button ids looked up by
 * name. It wires the two buttons to listeners that dismiss the dialog and report the choice to
 * MiCommplatform. The listeners reach the dialog through this task's dialog field.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class ExitConfirmDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final Activity activity;
    /**
     * This field is assigned in run before any listener is attached, so both click listeners find
     * the dialog here.
     */
    public AlertDialog dialog;

    public ExitConfirmDialogTask(MiCommplatform commplatform, Activity activity) {
        this.commplatform = commplatform;
        this.activity = activity;
    }

    @Override
    public void run() {
        // If a patch handled the call, no dialog is built.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, StringDecryptor.decryptString(new byte[]{}, 89)), null);
        Button confirmButton = view.findViewById(ResourceUtils.getViewId(activity, StringDecryptor.decryptString(new byte[]{}, 130)));
        Button cancelButton = view.findViewById(ResourceUtils.getViewId(activity, StringDecoder.decryptString(new byte[]{}, 172)));
        AlertDialog dialog = builder.create();
        this.dialog = dialog;
        // The dialog is shown first because an AlertDialog installs its own content on show.
        // Setting the view before show would be overwritten.
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The back key and outside touches cannot close it, so the game always gets a confirm or a
        // cancel.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The buttons are wired last, when the dialog field is set and the dialog is on screen.
        cancelButton.setOnClickListener(new CancelClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }
}
