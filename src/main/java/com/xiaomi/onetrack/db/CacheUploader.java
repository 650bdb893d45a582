/*
 * Runs as a background task that replays the events in today's cache file to a handler and then
 * empties the cache. It reads the list from EventCache.readCachedEvents and passes each event's
 * name and parameter strings to the handler in stored order. It then deletes every cache file and
 * resets the uploading flag that EventCache.uploadCachedEvents set before scheduling it.
 */
package com.xiaomi.onetrack.db;

import java.util.List;

import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;
import com.xiaomi.onetrack.api.CachedEventHandler;
import com.xiaomi.onetrack.util.Logger;

public final class CacheUploader implements Runnable {
    public final CachedEventHandler listener;


    public CacheUploader(CachedEventHandler listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        try {
            List<JSONObject> jsonObjects = EventCache.readCachedEvents();
            if (jsonObjects != null && jsonObjects.size() > 0) {

                for (JSONObject jsonObject : jsonObjects) {
                    String eventName = jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 11));
                    String params = jsonObject.optString(StringDecoder.decryptString(new byte[]{}, 14));
                    this.listener.handleEvent(eventName, params);
                }
            }
            EventCache.clearCache(true);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 203), StringDecryptor.decryptString(new byte[]{}, 112) + e.toString());
        }

        // Placed after the try/catch so the flag is reset even when reading or handling throws,
        // which lets a later uploadCachedEvents call schedule a new run.
        EventCache.setUploading(false);
    }
}
