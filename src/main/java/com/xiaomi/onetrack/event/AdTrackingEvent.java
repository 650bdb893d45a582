/*
 * Turns the ad code's JSON string into an event. It fills in the name, session, app id and
 * creation time, keeps the whole object as data, and reads the event type from the cloud config
 * store with 0 as the default. It then moves the nested list of tracking strings into
 * EventRecords, which CallbackTask later stores. A failure anywhere in the constructor is logged,
 * and the fields set up to that point stay set.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.CloudConfigStore;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class AdTrackingEvent extends EventData {
    private static final String placeholder = null;
    /**
     * Stays null when the nested list is absent or empty; CallbackTask checks for that before
     * inserting.
     */
    private List<EventRecord> events = null;

    public AdTrackingEvent(String eventName, String appId, String sessionId, String jsonStr) {
        try {
            setEventName(eventName);
            setSessionId(sessionId);
            setAppId(appId);
            setCreatedTime(System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getJSONObject throws when the nested object is missing, so the data, event type and
            // records are all left unset.
            JSONObject dataObject = jsonObject.getJSONObject(StringDecoder.decryptString(new byte[]{}, 157));
            setData(jsonObject);
            setEventType(CloudConfigStore.getInstance().getInt(eventName, sessionId, StringDecoder.decryptString(new byte[]{}, 75), 0));
            parseEvents(dataObject);
            // Runs after parseEvents because that method reads the same list this one removes.
            removeEventList(dataObject);
        } catch (Exception e) {
            Logger.warn(StringDecoder.decryptString(new byte[]{}, 73), StringDecoder.decryptString(new byte[]{}, 86) + e.toString());
        }
    }

    private void removeEventList(JSONObject dataObject) {
        if (dataObject == null) {
            return;
        }
        if (dataObject.has(EventData.EventKeys.KEY_RESERVED_H)) {
            dataObject.remove(EventData.EventKeys.KEY_RESERVED_H);
        }
    }

    public List<EventRecord> getEvents() {
        return this.events;
    }

    /**
     * Each non-empty string becomes one record that shares this event's name, session, created
     * time and app id; empty entries are skipped.
     */
    public void parseEvents(JSONObject dataObject) {
        if (dataObject == null) {
            return;
        }
        try {
            JSONArray eventArray = dataObject.optJSONArray(EventData.EventKeys.KEY_RESERVED_H);
            if (eventArray != null && eventArray.length() > 0) {
                ArrayList<EventRecord> records = new ArrayList<>();
                for (int i = 0; i < eventArray.length(); i++) {
                    String jsonStr = eventArray.optString(i);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        // Append a random UUID to entries that match but do not yet carry one
                        if (jsonStr.contains(StringDecryptor.decryptString(new byte[]{}, 153))) {
                            if (!jsonStr.contains(StringDecryptor.decryptString(new byte[]{}, 56))) {
                                // Which fixed suffix goes before the UUID depends on whether the
                                // string already contains this third marker.
                                if (jsonStr.contains(StringDecryptor.decryptString(new byte[]{}, 100))) {
                                    jsonStr = jsonStr + StringDecryptor.decryptString(new byte[]{}, 167) + UUID.randomUUID().toString();
                                } else {
                                    jsonStr = jsonStr + StringDecryptor.decryptString(new byte[]{}, 111) + UUID.randomUUID().toString();
                                }
                            }
                        }
                        EventRecord record = new EventRecord();
                        record.setEventName(getEventName());
                        record.setSessionId(getSessionId());
                        record.setTimestamp(getCreatedTime());
                        record.setAppId(getAppId());
                        record.setUrl(jsonStr);
                        records.add(record);
                    }
                }
                // Assigned only after the loop, so a failure midway leaves events null rather than
                // holding a partial list.
                this.events = records;
            }
        } catch (Throwable t) {
            Logger.info(StringDecryptor.decryptString(new byte[]{}, 32), StringDecryptor.decryptString(new byte[]{}, 129) + t.getMessage());
        }
    }
}
