/*
 * Static facade that hands event and payment records straight to the shared AnalyticsAgent
 * singleton. It looks up the singleton on every call and adds no checks, state or error handling.
 */
package com.evtelin;

import java.util.HashMap;

import com.talmetec.core.api.AnalyticsAgent;

public final class Analytics {
    private Analytics() {}

    /**
     * Declared native with no Java body, so calling it throws UnsatisfiedLinkError unless a loaded
     * library binds this symbol.
     */
    public static native void DYnZWYpHsLlIqQNSY();

    public static void logEvent(String eventId, String eventLabel) {
        AnalyticsAgent.getInstance().event(eventId, eventLabel);
    }

    public static void recordPayment(double amount, double virtualCoin, int platform) {
        AnalyticsAgent.getInstance().pay(amount, virtualCoin, platform);
    }

    public static void logEventWithParams(String eventId, HashMap<String, String> params) {
        AnalyticsAgent.getInstance().event(eventId, params);
    }

    public static void recordPaymentDetailed(double cash, String currency, int platform, double coin, int level) {
        AnalyticsAgent.getInstance().pay(cash, currency, platform, coin, level);
    }
}
