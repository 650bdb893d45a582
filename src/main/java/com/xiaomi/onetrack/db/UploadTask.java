/*
 * Stores one event and then triggers an upload. It inserts the record through EventStore, passes
 * the event to EventDatabase's callback, logs the session id and payload, and asks EventUploader
 * to dispatch. An exception at any step is logged and skips the remaining steps.
 */
package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.util.Logger;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class UploadTask implements Runnable {
    public final EventData event;
    public final EventStore store;

    public UploadTask(EventStore store, EventData event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            EventStore.insertRecord(this.store, this.event);
            EventDatabase.getInstance().postCallback(this.event);
            Logger.info(StringDecryptor.decryptString(new byte[]{118, 115, 105, 116, 119, 55, 102, 54, 109, 47, 87, 85, 56, 53, 98, 107, 10}, 251),
                    StringDecoder.decryptString(new byte[]{}, 239) + this.event.getSessionId() + StringDecryptor.decryptString(new byte[]{}, 239) + this.event.getData().toString());
            // The event's type is used directly as the dispatch priority.
            int priority = this.event.getEventType();
            EventUploader.getInstance().dispatch(priority, false);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 84), StringDecoder.decryptString(new byte[]{}, 33), e);
        }
    }
}
