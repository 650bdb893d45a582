package com.xiaomi.gamecenter.sdk.entry;

import com.xiaomi.gamecenter.sdk.pay.b;

import java.util.HashMap;
import java.util.Map;

/** The payments waiting on the cashier page, by call id, each with the listener that hears its end. */
public class CallModel {
    private static final Map<Integer, b> CALLS = new HashMap<>();
    private static int nextId;

    public static synchronized int add(b listener) {
        CALLS.put(++nextId, listener);
        return nextId;
    }

    public static synchronized b get(int callId) {
        return CALLS.get(callId);
    }

    public static synchronized b remove(int callId) {
        return CALLS.remove(callId);
    }
}
