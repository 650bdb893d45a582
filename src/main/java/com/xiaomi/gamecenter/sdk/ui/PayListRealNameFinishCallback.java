/*
 * Closes a PayListActivity once real-name verification ends, whatever the outcome. Both branches
 * finish the activity without an exit animation and then report code -1001; they differ only in
 * the fixed message. closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecoder;

public class PayListRealNameFinishCallback implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListRealNameFinishCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // A hot-fix patch may take over this call entirely
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).isSupported) {
            // The activity is finished before notifyPayResult runs, so the result is delivered
            // while the activity is already closing. overridePendingTransition(0, 0), called right
            // after finish, suppresses the closing animation.
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
            PayListActivity.notifyPayResult(this.activity, -1001, StringDecoder.decryptString(new byte[0], 142));
        }
    }

    @Override
    public void onFailure() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).isSupported) {
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
            PayListActivity.notifyPayResult(this.activity, -1001, StringDecoder.decryptString(new byte[0], 57));
        }
    }

    @Override
    public void closeProgress() {
    }
}
