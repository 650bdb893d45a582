package com.xiaomi.gamecenter.sdk.entry;

import com.xiaomi.gamecenter.sdk.pay.CashierResultListener;

import java.util.HashMap;
import java.util.Map;

/** The payments waiting on the cashier page, by call id, each with the listener that hears its end. */
public class CallModel {
    private static final Map<Integer, CashierResultListener> CALLS = new HashMap<>();
    private static int nextId;

    public static synchronized int add(CashierResultListener listener) {
        CALLS.put(++nextId, listener);
        return nextId;
    }

    public static synchronized CashierResultListener get(int callId) {
        return CALLS.get(callId);
    }

    public static synchronized CashierResultListener remove(int callId) {
        return CALLS.remove(callId);
    }
}
