package com.xiaomi.gamecenter.sdk.pay;

/** Told how a payment on the cashier page ended: a(order info) when paid, a(code, message) when not. */
public interface b {
    void a(String orderInfoJson);

    void a(int code, String message);
}
