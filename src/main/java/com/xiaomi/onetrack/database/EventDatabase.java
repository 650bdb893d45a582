/*
 * Stores tracking events in a local SQLite table and returns them in upload batches, through one
 * shared instance created on first use. Records go in through insertEvent. queryEvents reads them
 * back in groups of at most 100, keeping only rows that isRetryDue accepts from their retry count
 * and timestamp. After an upload attempt, callers either remove rows by id with deleteEvents or
 * run markEventsFailed, which applies one statement per id inside a single transaction. Most table
 * access locks on the shared DatabaseHelper, so inserts, batch reads, deletes and the startup task
 * posted to BackgroundWorker run one at a time.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.task.EventBatch;
import com.xiaomi.onetrack.thread.BackgroundWorker;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class EventDatabase {
    private static final String TAG = null;
    private final DatabaseHelper dbHelper;
    /**
     * Retry ceiling: isRetryDue rejects any row whose retry count is 4 or more. deleteOldEvents
     * also passes this value as the argument of its where clause.
     */
    private static final int MAX_RETRY_COUNT = 4;
    private static final String EMPTY_TAG = null;
    /**
     * Upper bound on how many rows queryEvents puts into one EventBatch.
     */
    private static final int MAX_BATCH_SIZE = 100;
    private static final int MAX_DB_SIZE = 200 * 1024;
    private static final int MAX_AGE_DAYS = 7;
    private static final int MAX_AGE_SECONDS = 300;
    /**
     * Written only inside init's synchronized block and read unlocked by getInstance and init
     * before they take the lock.
     */
    private static EventDatabase instance;

    private EventDatabase() {
        // The helper takes its context from AppContext, not from the context given to init, so
        // AppContext must already hold a context when the instance is built.
        dbHelper = new DatabaseHelper(AppContext.getContext());
        // Construction also queues a background task built with this instance, so each process
        // creation triggers it once.
        scheduleStartup();
    }

    /**
     * Static accessor so code holding an instance can reach its private helper, for example to
     * share the same lock object.
     */
    public static DatabaseHelper getDbHelper(EventDatabase database){
        return database.dbHelper;
    }

    /**
     * Creates the instance on first call through init, so callers do not need to call init first.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Static bridge to the private insertEvent, which keeps the validity check and the locking on
     * that path.
     */
    public static long insertEvent(EventDatabase eventDatabase,EventRecord event){
        return eventDatabase.insertEvent(event);
    }

    public static void init(Context context) {
        if (instance == null) {
            // Double-checked creation: the second null test inside the class lock stops two
            // threads that both saw null from building two instances.
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Deletes every row, since both the where clause and its arguments are null. It has no lock of
     * its own; its only caller here, queryEvents, already holds the helper lock.
     */
    private void clearTable() {
        try {
            dbHelper.getWritableDatabase().delete(StringDecoder.decryptString(new byte[]{},49), null, null);
            Logger.debug(StringDecoder.decryptString(new byte[]{},125), StringDecryptor.decryptString(new byte[]{},231));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the event to BackgroundWorker inside a CallbackTask, so the caller never waits on the
     * database. A failure to post is logged and swallowed.
     */
    public void postCallback(EventData eventData) {
        try {
            BackgroundWorker.post(new CallbackTask(this, eventData));
        } catch (Throwable t) {
            Logger.debug(StringDecryptor.decryptString(new byte[]{},225),
                    StringDecryptor.decryptString(new byte[]{},130) + t.getMessage());
        }
    }

    /**
     * Returns the new row id, or -1 when the event fails isValid, when SQLiteDatabase.insert
     * reports an error, or when anything throws.
     */
    private long insertEvent(EventRecord event) {
        synchronized (dbHelper) {
            try {

                if (!event.isValid()) {
                    Logger.warn(StringDecryptor.decryptString(new byte[]{},175), StringDecryptor.decryptString(new byte[]{},59) + event.getSessionId());
                    return -1;
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // Only these five fields are written, so the id and retry columns that queryEvents
                // reads are left to the table's own defaults.
                values.put(StringDecoder.decryptString(new byte[]{},134), event.getEventName());
                values.put(StringDecoder.decryptString(new byte[]{},39), event.getAppId());
                values.put(StringDecoder.decryptString(new byte[]{},129), event.getSessionId());
                values.put(StringDecryptor.decryptString(new byte[]{},22), event.getTimestamp());
                values.put(StringDecoder.decryptString(new byte[]{},58), event.getUrl());

                long rowId = db.insert(StringDecryptor.decryptString(new byte[]{},12), null, values);

                Logger.debug(StringDecryptor.decryptString(new byte[]{},227), StringDecoder.decryptString(new byte[]{},232) + rowId);

                // Counting rows is an extra full query, so it runs only when debug logging is on.
                if (Logger.debugEnabled) {
                    long eventCount = getEventCount();
                    Logger.debug(StringDecryptor.decryptString(new byte[]{},208), StringDecryptor.decryptString(new byte[]{},3) + eventCount);
                }

                return rowId;
            } catch (Throwable t) {
                Logger.debug(StringDecryptor.decryptString(new byte[]{},112),
                        StringDecoder.decryptString(new byte[]{},29)
                        + t.getMessage());
                return -1;
            }
        }
    }

    /**
     * Returns how many rows were removed. It returns 0 for a null or empty list and also when the
     * delete throws, so 0 does not by itself mean the ids were absent.
     */
    public int deleteEvents(ArrayList<Integer> eventIdList) {
        int eventsRemoved = 0;
        synchronized (dbHelper) {
            if (eventIdList == null || eventIdList.size() == 0) {
                return eventsRemoved;
            }
            try{
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // Capacity estimate from the first id's digit count: ids starting at 1234, ten of
                // them, give (4+1)*10+16 = 66 characters. It is only a starting size, because the
                // builder grows when longer ids follow.
                final int stringLength = (Long.toString(eventIdList.get(0)).length() + 1) * eventIdList.size() + 16;

                StringBuilder idListStringBuilder = new StringBuilder(stringLength);
                // The where clause is a prefix, the first id, then a separator and the next id for
                // each further entry, closed by a suffix at the end. With one id the loop body
                // never runs.
                idListStringBuilder.append(StringDecoder.decryptString(new byte[]{},175)).append(StringDecryptor.decryptString(new byte[]{},27)).append(eventIdList.get(0));

                for (int i = 1, n = eventIdList.size(); i < n; i ++) {
                    idListStringBuilder.append(StringDecoder.decryptString(new byte[]{},109)).append(eventIdList.get(i));
                }

                idListStringBuilder.append(StringDecryptor.decryptString(new byte[]{},147));
                eventsRemoved = db.delete(StringDecryptor.decryptString(new byte[]{},194), idListStringBuilder.toString(), null);
                Logger.debug(StringDecryptor.decryptString(new byte[]{},70), StringDecryptor.decryptString(new byte[]{},154) + eventsRemoved);

                if (Logger.debugEnabled) {
                    long eventCount = getEventCount();
                    Logger.debug(StringDecoder.decryptString(new byte[]{},28), StringDecryptor.decryptString(new byte[]{},254) + eventCount);
                }

            }catch (Exception e){
                Logger.error(StringDecoder.decryptString(new byte[]{},50), StringDecryptor.decryptString(new byte[]{},226) + e);
                eventsRemoved = 0;
            }
        }
        return eventsRemoved;
    }

    /**
     * Returns an EventBatch of up to 100 due rows, or null when the query fails. A row that is too
     * large to read makes the method clear the whole table before returning null.
     */
    public EventBatch queryEvents() {

        EventBatch eventBatch = null;
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {

                cursor = dbHelper.getReadableDatabase().query(StringDecryptor.decryptString(new byte[]{},246), null, null, null, null, null, StringDecryptor.decryptString(new byte[]{},231));
                int idColumnIndex = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{},21));
                cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{},85));
                cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{},30));
                cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{43, 52, 51, 111, 104, 118, 75, 116, 119, 54, 76, 80, 113, 103, 61, 61, 10},158));
                int timeColumnIndex = cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{},174));
                int urlColumnIndex = cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{},238));
                int retryColumnIndex = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{},87));
                ArrayList<EventRecord> eventRecordList = new ArrayList<>();

                int eventCount = 0;
                // One clock reading is shared by all rows, so every retry check in this batch uses
                // the same current time.
                long currentTime = System.currentTimeMillis();
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryColumnIndex);
                    long timestamp = cursor.getLong(timeColumnIndex);
                    if (isRetryDue(currentTime, timestamp, retryCount)) {
                        int id = cursor.getInt(idColumnIndex);
                        String url = cursor.getString(urlColumnIndex);
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setUrl(url);
                        eventRecord.setId(id);
                        eventRecord.setTimestamp(timestamp);
                        eventRecord.setRetryCount(retryCount);
                        eventRecordList.add(eventRecord);
                        // The counter only grows for rows that pass isRetryDue, so skipped rows do
                        // not count toward the 100-row cap.
                        if (++ eventCount >= MAX_BATCH_SIZE){
                            break;
                        }
                    }
                }

                // last stays true when nothing was due. With due rows it is true only if the scan
                // ran off the end of the cursor. If the cap is hit on exactly the final row, the
                // loop breaks before moving past it, so last is false and the next query returns
                // an empty batch marked last.
                boolean last = true;
                if (eventRecordList.size() > 0) {
                    Logger.debug(StringDecoder.decryptString(new byte[]{},124), StringDecoder.decryptString(new byte[]{},35) + eventRecordList.size());

                    last = false;
                    if (cursor.isAfterLast()) {
                        last = true;
                        Logger.debug(StringDecryptor.decryptString(new byte[]{},186), StringDecryptor.decryptString(new byte[]{},143));
                    }
                }
                eventBatch = new EventBatch(eventCount, eventRecordList, last);
            }catch (SQLiteBlobTooBigException e){
                Logger.error(StringDecoder.decryptString(new byte[]{},155),StringDecryptor.decryptString(new byte[]{},190), e);
                // Dropping every stored event lets later queries succeed again, at the cost of
                // losing all pending rows.
                clearTable();
            }catch (Exception e){
                Logger.debug(StringDecoder.decryptString(new byte[]{},252),"",e);
            }finally {
                // Runs on success and on both caught exceptions, so the cursor is released even
                // when null is returned.
                if (cursor != null) cursor.close();
            }
        }
        return eventBatch;
    }

    public void scheduleStartup() {
        BackgroundWorker.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Counts the rows that match a where clause built with the retry ceiling as its argument and
     * deletes them only when that count is non-zero. Failures are logged at info level and do not
     * reach the caller.
     */
    public void deleteOldEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String whereClause = StringDecoder.decryptString(new byte[]{},254);
                String[] whereArgs = {Long.toString(MAX_RETRY_COUNT)};
                String[] projections = {};
                cursor = db.query(StringDecryptor.decryptString(new byte[]{},28), projections, whereClause, whereArgs, null, null, StringDecryptor.decryptString(new byte[]{},240));
                if (cursor.getCount() != 0) {
                    int eventsRemoved = db.delete(StringDecoder.decryptString(new byte[]{},85), whereClause, whereArgs);
                    byte[] tagBytes = {-115, -23, -92, -53, -91, -52, -72, -41, -91, -24, -119, -25, -122, -31, -124, -10};
                    Logger.debug(StringDecoder.decryptString(tagBytes,204), StringDecoder.decryptString(new byte[]{},73) + eventsRemoved);
                }

                if (Logger.debugEnabled) {
                    long eventCount = getEventCount();
                    Logger.debug(StringDecryptor.decryptString(new byte[]{},98), StringDecoder.decryptString(new byte[]{},25) + eventCount);
                }
            } catch (Exception e) {
                Logger.info(StringDecoder.decryptString(new byte[]{},93), StringDecoder.decryptString(new byte[]{},184) + e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

    }

    /**
     * Runs one formatted statement per id in a single transaction. setTransactionSuccessful is
     * reached only if every statement succeeds, so endTransaction then commits all of them. After
     * any Exception it rolls all of them back. The database is closed after each call.
     */
    public void markEventsFailed(ArrayList<Integer> eventIdList) {
        synchronized (dbHelper) {
            try {
                if (eventIdList == null || eventIdList.size() <= 0) {
                    return;
                }
                // decoded value is not used
                StringDecryptor.decryptString(new byte[]{},227);
                SQLiteDatabase db = null;
                boolean failed = false;
                try {
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    for (int id : eventIdList) {
                        db.execSQL(String.format(StringDecryptor.decryptString(new byte[]{},144), StringDecoder.decryptString(new byte[]{},149),
                                StringDecoder.decryptString(new byte[]{},199), StringDecoder.decryptString(new byte[]{},168),
                                StringDecoder.decryptString(new byte[]{},114), id));
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // The Exception is logged, and control falls through to the shared
                    // endTransaction and close below. The flag only selects which message is
                    // logged if that cleanup fails.
                    failed = true;
                    Logger.error(StringDecryptor.decryptString(new byte[]{},194), StringDecoder.decryptString(new byte[]{},105) + e.getMessage());
                } catch (Throwable error) {
                    // Throwables that are not Exceptions skip the code after the try. So the
                    // transaction is ended and closed here before rethrowing, and the outer catch
                    // then logs the rethrown error instead of passing it on.
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            Logger.error(StringDecoder.decryptString(new byte[]{},130), StringDecryptor.decryptString(new byte[]{},146) + e.getMessage());
                        }
                    }
                    throw error;
                }
                if (db != null) {
                    try {
                        db.endTransaction();
                        db.close();
                    } catch (Exception e) {
                        if (failed) {
                            Logger.error(StringDecoder.decryptString(new byte[]{},157), StringDecoder.decryptString(new byte[]{},20) + e.getMessage());
                        } else {
                            Logger.error(StringDecoder.decryptString(new byte[]{},6), StringDecoder.decryptString(new byte[]{},0) + e.getMessage());
                        }
                    }
                }
            } catch (Throwable t) {
                Logger.debug(StringDecryptor.decryptString(new byte[]{},145), StringDecoder.decryptString(new byte[]{},253) + t.getMessage());
            }
        }
    }

    /**
     * A row with zero or negative retries is always due. Counts 1 to 3 look up
     * UploadPolicy.getInterval(count - 1), so a count of 2 uses index 1. With a 60000 interval, a
     * row stamped 70000 ms before now passes, since 70000 >= 60000. Counts of 4 or more are never
     * due.
     */
    public boolean isRetryDue(long currentTime, long eventTimestamp, int retryCount) {
        if (retryCount <= 0) {
            return true;
        }

        if (retryCount < MAX_RETRY_COUNT) {
            int intervalIndex = retryCount - 1;
            int retryInterval = UploadPolicy.getInterval(intervalIndex);
            // Math.abs makes the check use the size of the gap, so a timestamp ahead of the
            // current clock is judged by its distance too.
            return Math.abs(currentTime - eventTimestamp) >= retryInterval;
        } else {
            return false;
        }
    }

    /**
     * Not locked itself. Within this class it is only called from blocks that already hold the
     * helper lock.
     */
    public long getEventCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), StringDecoder.decryptString(new byte[]{},166));
    }

    //事件db
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = null;
        private static final int DB_VERSION = 1;
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_EVENT = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_RETRY = null;

        public DatabaseHelper(Context context) {
            super(context, StringDecryptor.decryptString(new byte[]{},117), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecryptor.decryptString(new byte[]{},15));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

}
