/*
 * Routes the end of a real-name verification back to a PayListActivity. On success the activity's
 * flow resumes after verification, and on failure code -1001 is reported with a fixed message.
 * closeProgress is empty, so no progress UI is touched here.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecoder;

public class PayListRealNameCallback implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListRealNameCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // A hot-fix patch may take over this call entirely
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).isSupported) {
            PayListActivity.continueAfterVerify(this.activity);
        }
    }

    @Override
    public void onFailure() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).isSupported) {
            // Failure does not finish the activity; it only passes the result to notifyPayResult.
            PayListActivity.notifyPayResult(this.activity, -1001, StringDecoder.decryptString(new byte[0], 111));
        }
    }

    @Override
    public void closeProgress() {
    }
}
