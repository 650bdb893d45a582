/*
 * Sends stored events in batches and removes the ones that were sent. After canUpload passes, each
 * round prunes old events, fetches a batch, checks each event's URL with HttpHelper, deletes
 * reachable events and marks the rest failed. A run ends on an empty batch, on a batch flagged
 * last, or at the round limit. Anything thrown is logged and ends the run.
 */
package com.xiaomi.onetrack.task;

import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.util.DeviceStateUtil;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class EventUploader {
    private static final String TAG = null;

    public static void uploadEvents() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, 44),
                    StringDecryptor.decode(new byte[]{}, 155));
            // Process at most 21 batches per run
            for (int i = 0; i <= 20; i++) {
                // Runs before every query, so each batch is fetched after this cleanup.
                EventDatabase.getInstance().deleteOldEvents();
                EventBatch batch = EventDatabase.getInstance().queryEvents();
                // A null batch, a null list or an empty list all mean nothing is left to send, and
                // each ends the run.
                if (batch == null || batch.events == null || batch.events.size() <= 0) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 153),
                            StringDecryptor.decode(new byte[]{}, 112));
                    return;
                }
                ArrayList<Integer> successIdList = new ArrayList<>();
                ArrayList<Integer> failIdList = new ArrayList<>();
                for (EventRecord event : batch.events) {
                    // Reachability alone decides each event's outcome: if event 1 is reachable and
                    // event 2 is not, 1 goes to deleteEvents and 2 to markEventsFailed.
                    boolean urlReachable = HttpHelper.isUrlReachable(event.getUrl());
                    int id = event.getId();
                    if (urlReachable) {
                        successIdList.add(id);
                    } else {
                        failIdList.add(id);
                    }
                }
                // The size checks skip database calls when a list is empty.
                if (successIdList.size() > 0) {
                    EventDatabase.getInstance().deleteEvents(successIdList);
                }
                if (failIdList.size() > 0) {
                    EventDatabase.getInstance().markEventsFailed(failIdList);
                }
                // When the batch is not flagged last, the next round queries again.
                if (batch.last) {
                    Logger.debug(StringDecryptor.decode(new byte[]{}, 55),
                            StringDecoder.decode(new byte[]{}, 150));
                    return;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable swallows errors as well as exceptions, so nothing propagates out
            // to the caller, such as the scheduler's handler.
            Logger.debug(StringDecryptor.decode(new byte[]{}, 73),
                    StringDecryptor.decode(new byte[]{}, 240) + e.getMessage());
        }
    }

    /**
     * The checks run in order: disabled state, then connectivity, then stored count. The first
     * failing check logs and returns false, so the count query only runs when the device is
     * online.
     */
    private static boolean canUpload() {
        if (DeviceStateUtil.isDisabled(StringDecryptor.decode(new byte[]{}, 16))) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 194),
                    StringDecryptor.decode(new byte[]{}, 174));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(StringDecryptor.decode(new byte[]{}, 31),
                    StringDecryptor.decode(new byte[]{}, 17));
            return false;
        }
        long count = EventDatabase.getInstance().getEventCount();
        if (count == 0) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 124),
                    StringDecoder.decode(new byte[]{}, 36));
            return false;
        }
        return true;
    }
}
