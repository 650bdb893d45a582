package com.xiaomi.gamecenter.sdk.pay;

/** Told how a payment on the cashier page ended: onPaid(order info) when paid, onPayFailed(code, message) when not. */
public interface CashierResultListener {
    void onPaid(String orderInfoJson);

    void onPayFailed(int code, String message);
}
