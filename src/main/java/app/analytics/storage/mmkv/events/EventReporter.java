/*
 * Declares the calls the app makes on its analytics service: application attach and create hooks,
 * init and warm-up, event reports with string parameters, crash reports with object parameters,
 * and per-activity create, resume and pause callbacks.
 */
package app.analytics.storage.mmkv.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The analytics service as the app's service registry hands it out. */
public interface EventReporter {
    void event2(Context context, String sdkEventId, HashMap<String, String> params);

    void init2(Context context);

    void applicationAttachBaseContext2(Application app, Context base);

    void applicationOnCreate2(Application application);

    void crashUpload2(String event, HashMap<String, Object> params);

    void warmUp();

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
