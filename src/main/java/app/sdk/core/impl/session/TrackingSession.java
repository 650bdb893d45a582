/*
 * Keeps one process-wide session that turns each tracked event into a Record appended to records.
 * A record's values start as a copy of common, then take the event's own parameters, then the
 * account id, so on a shared key the later source wins. trackEvent and reportLevel mark records as
 * not real-time, while realTimeUpload and uploadCrash mark them real-time. The lifecycle methods
 * only keep which activity is resumed and since when.
 */
package app.sdk.core.impl.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tracking session behind the tracker adapter: keeps its common values and account, and records each
 * event with them, in order (name, values, whether it was sent at once), for the tracking vendor to take.
 */
public class TrackingSession {
    private static final TrackingSession session = new TrackingSession();

    public static final class Record {
        public final String name;
        public final Map<String, Object> values;
        public final boolean realTime;

        Record(String name, Map<String, Object> values, boolean realTime) {
            this.name = name;
            this.values = values;
            this.realTime = realTime;
        }
    }

    /**
     * Added to only by record, which runs only from the synchronized trackEvent, realTimeUpload
     * and uploadCrash, so appends are serialized on this session.
     */
    public final List<Record> records = new ArrayList<>();
    /**
     * putAll replaces any earlier value under the same key, while records made before keep their
     * own copy.
     */
    public final Map<String, Object> common = new HashMap<>();
    public Context context;
    public String accountId;
    public String customParameter;
    public Activity resumed;
    public long resumedAt;

    public static TrackingSession getInstance() {
        return session;
    }

    public void init(Context ctx) {
        context = ctx;
    }

    public void attachBaseContext(Application app) {
        context = app;
    }

    public void onAppCreate() {
    }

    public void onCreate() {
    }

    public void onDestroy() {
        resumed = null;
    }

    public void onResume(Activity activity) {
        resumed = activity;
        resumedAt = System.currentTimeMillis();
    }

    public void onPause(Activity activity) {
        // Only the activity last resumed clears it, so a late pause of an older activity leaves a
        // newer one in place.
        if (resumed == activity) {
            resumed = null;
        }
    }

    public void setAccountId(String id) {
        accountId = id;
    }

    public void trackCommonParameter(Map<String, Object> params) {
        common.putAll(params);
    }

    public void trackCustomParameter(String info) {
        customParameter = info;
    }

    public synchronized void trackEvent(String name, Map<String, Object> params) {
        record(name, params, false);
    }

    public synchronized void realTimeUpload(String name, HashMap<String, Object> params) {
        record(name, params, true);
    }

    public synchronized void uploadCrash(String type, HashMap<String, Object> info) {
        record(type, info, true);
    }

    /** A level report: state -1 failed, 0 started, 1 finished. */
    public void reportLevel(int state, String level, String message) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        params.put("state", state);
        params.put("message", message);
        trackEvent("level", params);
    }

    private void record(String name, Map<String, Object> params, boolean realTime) {
        // Example: common {a=1}, params {a=2, b=3} and account id u give {a=2, b=3, account_id=u};
        // null params leave only common and the account id.
        Map<String, Object> values = new HashMap<>(common);
        if (params != null) {
            values.putAll(params);
        }
        if (accountId != null) {
            values.put("account_id", accountId);
        }
        records.add(new Record(name, values, realTime));
    }
}
