/*
 * Turns the payment SDK's finishPayProcess code into a result on a PaymentResponse and passes it
 * to NorlaTixHelper. All fields are set once in the constructor and are public so that
 * PayProcessCallback can read them back if a retry is offered. Code 0 gives result 0 and then
 * reports the order. Codes -18004 and -12 give result 2. Code -102 opens a retry dialog only when
 * retryable is set, and any other code gives result 1.
 */
package com.norlatix;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.assets.LogHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.pay.order.PaymentResponse;

public class PayProcessListener implements OnPayProcessListener {
    public final PaymentResponse response;
    public final NorlaTixHelper helper;
    /**
     * Checked only for code -102. When false, that code leaves the switch without calling
     * onPayFinish.
     */
    public final boolean retryable;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public PayProcessListener(NorlaTixHelper helper, PaymentResponse response, boolean retryable, Activity activity, MiBuyInfo buyInfo) {
        this.helper = helper;
        this.response = response;
        this.retryable = retryable;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(int code) {
        LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 60), StringDecryptor.decryptString(new byte[]{}, 227) + code);
        switch (code) {
            case 0:
                this.response.setMessage(StringDecoder.decryptString(new byte[]{}, 119));
                this.response.setResultCode(0);
                // onPayFinish runs before reportOrder, so the caller learns of the success before
                // the order body is reported.
                this.helper.onPayFinish(this.response);
                this.helper.reportOrder(this.response.getBody(), StringDecryptor.decryptString(new byte[]{}, 225), true);
                break;
            case -18004:
            // Both codes share result 2, which keeps them apart from the generic failure result 1.
            case -12:
                this.response.setMessage(StringDecoder.decryptString(new byte[]{}, 46));
                this.response.setResultCode(2);
                this.helper.onPayFinish(this.response);
                break;
            case -102:
                if (this.retryable) {
                    // The result is left to the callback: a confirmed retry starts a new payment,
                    // and a declined one finishes with result 1.
                    this.helper.showRetryDialog(this.activity, new PayProcessCallback(this));
                    break;
                }
                break;
            default:
                // Reached for any code not listed above, for example -1, and gives result 1.
                this.response.setMessage(StringDecryptor.decryptString(new byte[]{}, 47));
                this.response.setResultCode(1);
                this.helper.onPayFinish(this.response);
                break;
        }
    }
}
