package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.api.CachedEventHandler;
import com.xiaomi.onetrack.config.GlobalConfigManager;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.db.EventCache;
import com.xiaomi.onetrack.db.EventStore;
import com.xiaomi.onetrack.event.AdTrackingEvent;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.event2.ReceiverRegistrar;
import com.xiaomi.onetrack.pending.PendingEvent;
import com.xiaomi.onetrack.util.ConfigState;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SessionManager;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * The tracker's facade: the host app creates it once, then tracks events through it. An event gets the
 * common payload and goes to the event store, which uploads it; an ad event's tracking URLs go to the
 * ping store. While the offline cache is on, events go to the day's cache file and are replayed later.
 */
public class OneTrack implements CachedEventHandler {
    private static final String TAG = "OneTrack";
    private final Configuration configuration;

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum NetType {
        WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, NOT_CONNECTED, UNKNOWN
    }

    private OneTrack(Context context, Configuration configuration) {
        this.configuration = configuration;
        AppContext.init(context, configuration);
        EventStore.init(AppContext.getContext());
        EventDatabase.init(AppContext.getContext());
        ReceiverRegistrar.init(AppContext.getContext());
        GlobalConfigManager.schedule();
        EventCache.uploadCachedEvents(this);
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(context, configuration);
    }

    public static void setDebugMode(boolean debug) {
        Logger.debugEnabled = debug;
    }

    /** Offline cache: while on, events are written to the day's cache file; turned off, they are replayed. */
    public void setCacheEnabled(boolean enabled) {
        EventCache.setEnabled(enabled);
        if (!enabled) {
            EventCache.uploadCachedEvents(this);
        }
    }

    public void track(String eventName, Map<String, Object> params) {
        JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
        if (EventCache.getEnabled()) {
            EventCache.submitEvent(eventName, json.toString());
            return;
        }
        handleEvent(eventName, json.toString());
    }

    /** An ad event, as the ad code hands it over (JSON with its tracking URLs): stored, uploaded and its URLs pinged. */
    public void trackAd(String eventName, String content) {
        EventStore.getInstance().saveAsync(new AdTrackingEvent(eventName, configuration.getAdEventAppId(),
                SessionManager.getInstance().getSessionInfo(), content));
    }

    @Override
    public void handleEvent(String eventName, String params) {
        try {
            JSONObject data = buildData(eventName, new JSONObject(params));
            EventStore.getInstance().saveAsync(new PendingEvent(eventName, configuration.getAppId(),
                    SessionManager.getInstance().getSessionInfo(), data.toString()));
        } catch (Exception e) {
            Logger.error(TAG, "track " + eventName, e);
        }
    }

    private JSONObject buildData(String eventName, JSONObject params) throws Exception {
        JSONObject data = EventData.buildEventJson(eventName, configuration, null, ConfigState.DEFAULT, false, false);
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, params.get(key));
        }
        return data;
    }
}
