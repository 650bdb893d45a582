/*
 * Payment callback that PayListActivity uses when it resumes a payment through continuePay. It
 * counts the outcome through DataCollectFactory and then hands it to the page: success goes to
 * notifyPaySuccess and failure to notifyPayResult.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import app.crypto.strings.StringDecoder;

public class ContinuedPayTrackingCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public ContinuedPayTrackingCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // A hot-fix patch may take over this call entirely
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).isSupported) {
            // The count is recorded before notifyPaySuccess, which passes the result to the call's
            // listener and finishes the page.
            DataCollectFactory.getInstance().trackNum((new OneTrackNumBean.Builder()).num(3080).eventType(StringDecoder.decryptString(new byte[0], 94)).build());
            PayListActivity.notifyPaySuccess(this.activity, result);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // The pay-limit code is counted as 3082, and every other error code as 3081.
            if (code == PayListActivity.CODE_PAY_LIMIT) {
                DataCollectFactory.getInstance().trackNum((new OneTrackNumBean.Builder()).num(3082).eventType(StringDecoder.decryptString(new byte[0], 210)).build());
            } else {
                DataCollectFactory.getInstance().trackNum((new OneTrackNumBean.Builder()).num(3081).eventType(StringDecoder.decryptString(new byte[0], 79)).build());
            }

            // If the limit notice was already shown for this page, a limit code here ends the
            // payment as failed; otherwise the notice is shown and the page stays open.
            PayListActivity.notifyPayResult(this.activity, code, message);
        }
    }
}
