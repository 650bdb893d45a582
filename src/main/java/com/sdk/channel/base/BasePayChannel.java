package com.sdk.channel.base;

import android.app.Activity;
import android.content.Context;

import app.pay.order.PaymentResponse;
import app.pay.order.config.FeeConfig;

/** A pay channel that the game's pay plug-in loads: it reads its fee info (the pay config XML), pays, and hands each result on. */
public abstract class BasePayChannel {

    /** Receives each finished payment, as the channel answers it. */
    public interface PayResultListener {
        void onPayResult(PaymentResponse response);
    }

    public final FeeConfig feeInfo = new FeeConfig();
    public PayResultListener payResultListener;
    private boolean inited = false;

    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PaymentResponse response);

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public boolean isInited() {
        return inited;
    }

    // The fee info is optional: a channel without its file pays by the product code that each payment names.
    public boolean initFeeInfo(Context context) {
        feeInfo.load(context, getFeeInfoFileName());
        return true;
    }

    public void onInitFinish() {
        inited = true;
    }

    public void onPayFinish(PaymentResponse response) {
        response.copyPayInfo(this);
        if (payResultListener != null) {
            payResultListener.onPayResult(response);
        }
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
