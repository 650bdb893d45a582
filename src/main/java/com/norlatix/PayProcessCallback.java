package com.norlatix;

import app.crypto.strings.StringDecoder;

public class PayProcessCallback implements NorlaTixHelper.PayCallback {
    public final PayProcessListener listener;

    public PayProcessCallback(PayProcessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String message) {
        PayProcessListener ext = this.listener;
        ext.helper.payWithXiaomi(ext.activity, ext.response, ext.buyInfo, false);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        this.listener.response.setMessage(StringDecoder.decryptString(new byte[]{}, 228));
        this.listener.response.setResultCode(1);
        PayProcessListener ext = this.listener;
        ext.helper.onPayFinish(ext.response);
    }
}
