/*
 * Handles the answer to the retry dialog that PayProcessListener shows for code -102. It keeps no
 * state of its own and reads the helper, activity, response and buy info back from the listener
 * that created it.
 */
package com.norlatix;

import app.crypto.strings.StringDecoder;

public class PayProcessCallback implements NorlaTixHelper.PayCallback {
    public final PayProcessListener listener;

    public PayProcessCallback(PayProcessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String message) {
        // Starts the payment again with the same PaymentResponse object, so the new attempt's
        // result is written into it.
        this.listener.helper.payWithXiaomi(this.listener.activity, this.listener.response, this.listener.buyInfo, false);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        this.listener.response.setMessage(StringDecoder.decryptString(new byte[]{}, 228));
        // Result code 1 is the same as the listener's default failure, so a declined retry reaches
        // onPayFinish as a generic failure.
        this.listener.response.setResultCode(1);
        this.listener.helper.onPayFinish(this.listener.response);
    }
}
