/*
 * Deletes stored rows older than midnight seven days ago while holding the database helper's
 * monitor, so it cannot interleave with other code that locks the same helper. It first queries
 * with the same where clause and arguments, and deletes only when that query returns rows, then
 * logs the deleted count. With debug logging on, it also logs the event count that remains.
 * Exceptions are logged and swallowed, other throwables are rethrown, and the cursor is closed on
 * each path.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class ExpiredRecordCleaner implements Runnable {
    public final EventDatabase database;

    public ExpiredRecordCleaner(EventDatabase database) {
        this.database = database;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getDbHelper(this.database)) {
            Cursor cursor = null;
            try {
                try {
                    SQLiteDatabase db = EventDatabase.getDbHelper(this.database).getWritableDatabase();
                    // Cutoff: midnight seven days ago
                    Calendar now = Calendar.getInstance();
                    now.setTimeInMillis(System.currentTimeMillis());
                    // Calendar is lenient by default, so going below day 1 rolls into the previous
                    // year. For example, 3 Jan 15:20 becomes 27 Dec of the prior year, and the
                    // next lines zero the hour, minute and second.
                    now.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR) - 7);
                    now.set(Calendar.HOUR_OF_DAY, 0);
                    now.set(Calendar.MINUTE, 0);
                    now.set(Calendar.SECOND, 0);
                    long beforeTime = now.getTimeInMillis();
                    String whereClause = StringDecryptor.decryptString(new byte[]{}, 97);
                    // The cutoff goes in as a bound argument string. The same clause and arguments
                    // are reused for the delete, so the query and the delete select the same rows.
                    String[] whereArgs = {Long.toString(beforeTime)};
                    cursor = db.query(StringDecryptor.decryptString(new byte[]{}, 78), new String[]{}, whereClause, whereArgs, null, null, StringDecryptor.decryptString(new byte[]{}, 109));
                    // When the query matched nothing, the delete and its count log are skipped.
                    if (cursor.getCount() != 0) {
                        int count = db.delete(StringDecoder.decryptString(new byte[]{}, 190), whereClause, whereArgs);
                        Logger.info(StringDecryptor.decryptString(new byte[]{}, 121), StringDecoder.decryptString(new byte[]{}, 6) + count);
                    }
                    if (Logger.debugEnabled) {
                        Logger.info(StringDecoder.decryptString(new byte[]{}, 39), StringDecoder.decryptString(new byte[]{}, 145) + this.database.getEventCount());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    Logger.error(StringDecryptor.decryptString(new byte[]{}, 234), StringDecoder.decryptString(new byte[]{}, 183) + e);
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
    }
}
