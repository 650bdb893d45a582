/*
 * Every track call goes through one synchronized record step, which formats a line with the
 * current fuid, logs it, keeps it in a bounded in-memory list and, once an event tracker exists,
 * sends it there as the kind plus data and fuid. The tracker is created lazily, on the first
 * record after both the application context and the app info are available. Until then, events are
 * only logged and kept.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import android.content.Context;

import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the glue's statistics (counts, clicks, page views) with the current fuid, newest last, and tracks
 * each through the event tracker, which it starts once the app's info is known.
 */
public class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();
    private static final int MAX_EVENTS = 200;
    private final List<String> events = new ArrayList<>();
    /**
     * Read by record at the moment of each event, so events recorded before the first updateFuid
     * carry fuid=null.
     */
    private String fuid;
    private OneTrack oneTrack;

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackNum(OneTrackNumBean bean) {
        record("num", bean);
    }

    public void trackClick(OneTrackEventBean bean) {
        record("click", bean);
    }

    public void trackPV(OneTrackEventBean bean) {
        record("pv", bean);
    }

    public synchronized void updateFuid(String fuid) {
        this.fuid = fuid;
    }

    /** The recorded events, oldest first. */
    public synchronized List<String> events() {
        // Returns a copy, so callers can read it while record keeps changing the original.
        return new ArrayList<>(events);
    }

    private synchronized void record(String kind, Object bean) {
        String line = kind + " " + bean + " fuid=" + fuid;
        Logger.d(Logger.DEF_TAG, line);
        // When the list already holds 200 lines, the oldest is dropped before the new one is
        // added, so the 201st event pushes out the first.
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add(line);
        Context context = MiCommplatform.getApplicationContext();
        MiAppInfo appInfo = MiCommplatform.getInstance().getMiAppInfo();
        if (oneTrack == null && context != null && appInfo != null) {
            oneTrack = OneTrack.createInstance(context, new Configuration(appInfo.getAppId(), ChannelUtil.readChannelId(context)));
        }
        if (oneTrack != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("data", String.valueOf(bean));
            params.put("fuid", fuid);
            oneTrack.track(kind, params);
        }
    }
}
