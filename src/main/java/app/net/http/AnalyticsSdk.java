/*
 * Abstract contract for an analytics backend. Subclasses supply initialization, three event
 * overloads (bare name, name with label, name with a string map), two payment reports and handlers
 * for the Activity lifecycle callbacks and activity results.
 */
package app.net.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AnalyticsSdk {
    public abstract void event(Context context, String eventName);

    public abstract boolean init(Context context);

    public abstract void pay(double amount, String orderId, int quantity, double price, int count);

    public abstract void onResume(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void event(Context context, String eventName, HashMap<String, String> data);

    public abstract void onPause(Activity activity);

    public abstract void event(Context context, String eventName, String label);

    public abstract void pay(double amount, double currency, int quantity);

    public abstract void onDestroy(Activity activity);

    /**
     * The only member with a body, and that body is empty, so calls do nothing unless a subclass
     * overrides it.
     */
    public void trackEvent(Context ctx, String baseEvent, HashMap<String, String> data) {
    }
}
