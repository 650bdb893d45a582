/*
 * Settles a pending payment call when real-name verification ends, reporting directly to the
 * caller's PayStatusListener instead of going through the activity. Both outcomes take the same
 * three steps: remove the activity's call id from CallModel, send a fixed result string tagged
 * with requestId, then close the activity without animation.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayStatusListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class PayListRealNameResultCallback implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    /**
     * May be null. The call record is then still removed and the activity still closes, but no one
     * is told the outcome.
     */
    public final PayStatusListener payCallback;
    public final int requestId;

    public PayListRealNameResultCallback(PayListActivity activity, PayStatusListener payCallback, int requestId) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess() {
        // A hot-fix patch may take over this call entirely
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            // The call id is removed before the listener sees the result, and this happens even
            // when no listener was given.
            CallModel.remove(PayListActivity.getCallId(this.activity));
            PayStatusListener callback = this.payCallback;
            if (callback != null) {
                callback.onPayResult(this.requestId, StringDecryptor.decryptString(new byte[0], 15));
            }

            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onFailure() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            CallModel.remove(PayListActivity.getCallId(this.activity));
            PayStatusListener callback = this.payCallback;
            if (callback != null) {
                callback.onPayResult(this.requestId, StringDecoder.decryptString(new byte[0], 107));
            }

            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void closeProgress() {
    }
}
