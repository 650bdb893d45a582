/*
 * A lazily created singleton that fans each analytics call out to two adapters, vendor and
 * tracker. The activity, event and pay calls reach both adapters, vendor first. The Application
 * attach and create hooks and crash uploads reach only tracker. The overloads without a context
 * take it from SdkManager, so SdkManager must already hold one.
 */
package com.talmetec.core.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.analytics.core.AnalyticsAdapter;
import app.net.http.AnalyticsSdk;
import app.sdk.bootstrap.SdkManager;

/** The app's analytics entry: hands each call on to the vendor adapters behind it. */
public class AnalyticsAgent {
    private static AnalyticsAgent instance;

    public final AnalyticsSdk vendor = new com.evtelin.AnalyticsAgent();
    public final AnalyticsAdapter tracker = new com.milevio.AnalyticsAdapter();

    /**
     * The method is synchronized, so concurrent first callers still share one instance.
     */
    public static synchronized AnalyticsAgent getInstance() {
        if (instance == null) {
            instance = new AnalyticsAgent();
        }
        return instance;
    }

    public void init(Context context) {
        vendor.init(context);
        tracker.init(context);
    }

    /**
     * The base context is dropped; only the Application reaches tracker.
     */
    public void applicationAttachBaseContext(Application app, Context base) {
        tracker.applicationAttachBaseContext(app);
    }

    public void applicationOnCreate(Application app) {
        tracker.applicationOnCreate(app);
    }

    public void activityOnCreate(Activity activity) {
        vendor.onCreate(activity);
        tracker.onCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        vendor.onResume(activity);
        tracker.onResume(activity);
    }

    public void activityOnPause(Activity activity) {
        vendor.onPause(activity);
        tracker.onPause(activity);
    }

    public void event(Context context, String eventId) {
        vendor.event(context, eventId);
        tracker.event(context, eventId);
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
        vendor.event(context, eventId, params);
        tracker.event(context, eventId, params);
    }

    public void event(String eventId, String label) {
        // The context comes from SdkManager, which GameApplication initializes in
        // attachBaseContext before anything else runs.
        Context context = SdkManager.getInstance().getContext();
        vendor.event(context, eventId, label);
        tracker.event(context, eventId, label);
    }

    public void event(String eventId, HashMap<String, String> params) {
        // This goes through the context overload, so both adapters receive the params.
        event(SdkManager.getInstance().getContext(), eventId, params);
    }

    public void pay(double cash, double coin, int source) {
        vendor.pay(cash, coin, source);
        tracker.pay(cash, coin, source);
    }

    public void pay(double cash, String item, int number, double price, int source) {
        vendor.pay(cash, item, number, price, source);
        tracker.pay(cash, item, number, price, source);
    }

    public void crashUpload(String event, HashMap<String, Object> params) {
        // Only tracker takes crash uploads; vendor never sees them.
        tracker.crashUpload(event, params);
    }
}
