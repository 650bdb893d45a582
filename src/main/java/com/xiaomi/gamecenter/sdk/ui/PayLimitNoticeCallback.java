/*
 * Handles the two buttons of a pay-limit notice dialog for a PayListActivity.PayLimitHandler. A
 * cancel reports a pay result through the handler's activity, and a confirm may resume payment.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class PayLimitNoticeCallback implements PayLimitNoticeDialog.OnNoticeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared against a fixed string on confirm; payment goes on only when they match.
     */
    public final String expected;
    public final PayListActivity.PayLimitHandler owner;

    public PayLimitNoticeCallback(PayListActivity.PayLimitHandler owner, String expected) {
        this.owner = owner;
        this.expected = expected;
    }

    @Override
    public void onCancel() {
        // A hot-fix patch may take over this call entirely
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            // Cancelling reports result code 3106 with a fixed message to the owner's activity.
            PayListActivity.notifyPayResult(this.owner.activity, 3106, StringDecoder.decryptString(new byte[0], 246));
        }
    }

    @Override
    public void onConfirm() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported) {
            // Calling equals on the constant means a null expected fails the check; on a mismatch
            // confirm has no effect here.
            if (StringDecryptor.decryptString(new byte[0], 57).equals(this.expected)) {
                PayListActivity.continuePay(this.owner.activity);
            }

        }
    }
}
