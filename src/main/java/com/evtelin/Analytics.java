package com.evtelin;

import java.util.HashMap;

import sdk.core.analytics.AnalyticsManager;

public final class Analytics {
    private Analytics() {}

    public static native void DYnZWYpHsLlIqQNSY();

    public static void logEvent(String eventId, String eventLabel) {
        AnalyticsManager.getInstance().event(eventId, eventLabel);
    }

    public static void recordPayment(double amount, double virtualCoin, int platform) {
        AnalyticsManager.getInstance().pay(amount, virtualCoin, platform);
    }

    public static void logEventWithParams(String eventId, HashMap<String, String> params) {
        AnalyticsManager.getInstance().event(eventId, params);
    }

    public static void recordPaymentDetailed(double cash, String currency, int platform, double coin, int level) {
        AnalyticsManager.getInstance().pay(cash, currency, platform, coin, level);
    }
}
