/*
 * Deletes stored event rows timestamped before midnight seven days ago, then sets the upload pause
 * flag from how many records remain. The whole run holds the lock on the store's database helper,
 * so it cannot interleave with other code that synchronizes on that same helper. Any exception is
 * logged at debug level and swallowed. The cursor is closed in finally whether or not the query
 * succeeded.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.util.Logger;

public class ExpiredRecordCleaner implements Runnable {
    public final EventStore store;

    public ExpiredRecordCleaner(EventStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        // Lock on the helper object itself, shared with other users of EventStore's helper.
        synchronized (EventStore.getDbHelper(this.store)) {
            Cursor cursor = null;
            int deleted = 0;
            try {
                SQLiteDatabase db = EventStore.getDbHelper(this.store).getWritableDatabase();
                // Cutoff: midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so going below day 1 rolls into the previous
                // year, e.g. January 3 minus 7 gives December 27.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                // Milliseconds are not reset, so the cutoff keeps the current millisecond part.
                calendar.set(Calendar.SECOND, 0);
                long time = calendar.getTimeInMillis();
                String selection = StringDecoder.decryptString(new byte[]{}, 74);
                String[] selectionArgs = new String[]{Long.toString(time)};
                // The query only checks whether any row matches; its result is not read beyond
                // getCount.
                cursor = db.query(StringDecoder.decryptString(new byte[]{}, 75), new String[]{}, selection, selectionArgs, null, null, StringDecoder.decryptString(new byte[]{}, 34));
                if (cursor.getCount() != 0) {
                    deleted = db.delete(StringDecoder.decryptString(new byte[]{}, 192), selection, selectionArgs);
                    Logger.info(StringDecoder.decryptString(new byte[]{-15, -121, -30, -116, -8, -75, -44, -70, -37, -68, -39, -85}, 180), StringDecoder.decryptString(new byte[]{}, 112) + deleted);
                }
                // The count comes from the EventStore singleton, not the store passed to the
                // constructor.
                long count = EventStore.getInstance().getCount();
                // With no records left, e.g. count 0, uploads are paused; any positive count
                // unpauses them.
                UploadPolicy.setPaused(count == 0);
                Logger.info(StringDecoder.decryptString(new byte[]{-99, -21, -114, -32, -108, -39, -72, -42, -73, -48, -75, -57}, 216), StringDecoder.decryptString(new byte[]{}, 43) + count);
            } catch (Exception e) {
                Logger.debug(StringDecoder.decryptString(new byte[]{}, 208), StringDecryptor.decryptString(new byte[]{}, 231) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
