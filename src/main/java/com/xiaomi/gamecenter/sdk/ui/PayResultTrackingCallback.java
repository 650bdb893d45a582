/*
 * Receives the outcome of a payment and counts it with a tracking event before passing it to the
 * PayListActivity. Success is counted as 3083 and forwarded with its result string. Errors are
 * split into pay-limit and other failures for counting, but both are forwarded the same way.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class PayResultTrackingCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayResultTrackingCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // A hot-fix patch may take over this call entirely
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).isSupported) {
            DataCollectFactory.getInstance().trackNum((new OneTrackNumBean.Builder()).num(3083).eventType(StringDecryptor.decryptString(new byte[0], 217)).build());
            // The tracking event is sent before notifyPaySuccess, so it is recorded even if that
            // call throws.
            PayListActivity.notifyPaySuccess(this.activity, result);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // An error equal to CODE_PAY_LIMIT is counted as 3085, and any other code as 3084. In
            // both cases the original code and message reach notifyPayResult unchanged.
            if (code == PayListActivity.CODE_PAY_LIMIT) {
                DataCollectFactory.getInstance().trackNum((new OneTrackNumBean.Builder()).num(3085).eventType(StringDecoder.decryptString(new byte[0], 122)).build());
            } else {
                DataCollectFactory.getInstance().trackNum((new OneTrackNumBean.Builder()).num(3084).eventType(StringDecoder.decryptString(new byte[0], 88)).build());
            }

            PayListActivity.notifyPayResult(this.activity, code, message);
        }
    }
}
