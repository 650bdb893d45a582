/*
 * Adapts the EventReporter interface onto the AnalyticsAgent singleton. Every method fetches
 * AnalyticsAgent.getInstance() and forwards its arguments to the matching call, and the activity
 * lifecycle hooks map to the activity-prefixed methods. The class holds no state of its own.
 */
package app.analytics.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.core.api.AnalyticsAgent;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.analytics.storage.mmkv.events.EventReporter;

@ServiceImpl
public class AnalyticsServiceImpl implements EventReporter {
    @Override
    public void event2(Context context, String sdkEventId, HashMap<String, String> params) {
        AnalyticsAgent.getInstance().event(context, sdkEventId, params);
    }

    @Override
    public void init2(Context context) {
        AnalyticsAgent.getInstance().init(context);
    }

    /**
     * Both the application and its base context are passed through, unlike the single-argument
     * hook on AnalyticsAdapter.
     */
    @Override
    public void applicationAttachBaseContext2(Application app, Context base) {
        AnalyticsAgent.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void applicationOnCreate2(Application application) {
        AnalyticsAgent.getInstance().applicationOnCreate(application);
    }

    @Override
    public void crashUpload2(String event, HashMap<String, Object> params) {
        AnalyticsAgent.getInstance().crashUpload(event, params);
    }

    /**
     * Calls getInstance and discards the result, so its only effect is whatever getInstance does
     * when first reached. Callers can use it to trigger that work ahead of the first real event.
     */
    @Override
    public void warmUp() {
        AnalyticsAgent.getInstance();
    }

    @Override
    public void onCreate(Activity activity) {
        AnalyticsAgent.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AnalyticsAgent.getInstance().activityOnResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AnalyticsAgent.getInstance().activityOnPause(activity);
    }
}
