/*
 * A dialog button listener that opens a float page from the task's activity, then dismisses the
 * dialog. A hot patch may take over the click before either step.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.DialogInterface;

public class ExitDialogPageListener implements DialogInterface.OnClickListener {
    public static com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect changeQuickRedirect;

    /**
     * This field is kept only to reach the activity that opens the page.
     */
    public final ExitDialogTask task;

    public ExitDialogPageListener(ExitDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hot-patch dispatch: a loaded patch may replace this method
        com.xiaomi.gamecenter.sdk.robust.PatchProxyResult proxy = com.xiaomi.gamecenter.sdk.robust.PatchProxy.proxy(new java.lang.Object[]{dialog, new java.lang.Integer(which)}, this, changeQuickRedirect, false, 217, new java.lang.Class[]{android.content.DialogInterface.class, int.class}, void.class);
        // When a patch handles the click, the page stays closed and the dialog stays up.
        if (proxy.isSupported) {
            return;
        }
        Activity activity = task.activity;
        // The page is opened with an empty third argument.
        String upgrade = "";
        com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPageUtils.openPage(activity, app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 65), upgrade);
        // The dialog is dismissed after the page has been asked to open.
        dialog.dismiss();
    }
}
