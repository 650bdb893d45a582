/*
 * Keeps analytics events as encrypted rows in a local SQLite table and reads them back in pages
 * for upload. An event reaches insertRecord either directly or through saveAsync, which posts an
 * UploadTask to WorkThread. Each payload is encrypted with a key built from KeyManager before it
 * is stored, and decrypted again in loadPage. loadPage returns a CacheBatch of parsed JSON plus
 * the row ids it covered, and deleteRecords later removes rows by those ids. insertRecord and
 * deleteRecords lock on the shared helper, and both update UploadPolicy's paused flag after
 * writing.
 */
package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.security.SymmetricCipher;
import com.xiaomi.onetrack.security.HashUtils;
import com.xiaomi.onetrack.security.KeyManager;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefsUtil;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件数据库处理类
 */
public class EventStore {
    private static final String TAG = StringDecryptor.decryptString(new byte[]{}, 118);
    private static final boolean DEBUG = false;

    /**
     * Lazily created single instance; it is written under the class lock in init but read without
     * a lock in getInstance.
     */
    private static EventStore instance;
    private DbHelper dbHelper;

    private static final String ACTION_NAME = StringDecryptor.decryptString(new byte[]{}, 40);

    /**
     * Limit for one encrypted payload, 200 * 1024 = 204800 bytes; insertRecord drops a larger
     * payload instead of storing it.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;
    private static final int MAX_RECORDS = 200 + 100;
    /**
     * Page limit of 300 * 1024 = 307200, compared with the summed length in characters of the
     * decrypted strings, not with stored bytes.
     */
    private static final int MAX_TOTAL_SIZE = 300 * 1024;
    private static final int RETENTION_DAYS = 7;

    /**
     * Builds the schema in onCreate from a single SQL statement at version 1; onUpgrade is empty,
     * so raising DB_VERSION alone leaves existing tables as they are.
     */
    public static class DbHelper extends SQLiteOpenHelper {
        public static final String COL_ID = null;
        public static final String COL_TYPE = null;
        public static final String COL_KEY = null;
        public static final String COL_DATA = null;
        public static final String COL_TIME = null;
        public static final String COL_SIZE = null;
        public static final String COL_FLAG = null;
        public static final String COL_EXTRA = null;
        public static final String COL_STATE = null;
        private static final String TABLE_SQL = null;
        private static final int DB_VERSION = 1;

        public DbHelper(Context context) {
            super(context, StringDecryptor.decryptString(new byte[]{}, 39), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecryptor.decryptString(new byte[]{}, 37));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The double-checked lock makes sure only one instance is built, but registerReceiver sits
     * outside the null check and so runs on every call to init.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        registerReceiver(context);
    }

    public static DbHelper getDbHelper(EventStore es) {
        return es.dbHelper;
    }

    public static void insertRecord(EventStore store, EventData data) {
        store.insertRecord(data);
    }

    /**
     * When no instance exists yet, init runs on the calling thread with the application context,
     * which also registers the receiver.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            // 在当前线程直接初始化
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper opens the database only on the first getWritableDatabase or
     * getReadableDatabase call; the cleanup task is only posted here and runs later on WorkThread.
     */
    private EventStore() {
        Context ctx = AppContext.getContext();
        dbHelper = new DbHelper(ctx);
        scheduleCleanup();
    }


    /**
     * One static receiver object, shared by every registration made in registerReceiver.
     */
    private static BroadcastReceiver receiver = new ActionDispatcher();

    /**
     * A null where clause deletes every row; any failure only prints the stack trace, so callers
     * go on as if the table were empty.
     */
    private void clearTable() {
        try {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            database.delete(StringDecryptor.decryptString(new byte[]{}, 11), null, null);
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 230), StringDecryptor.decryptString(new byte[]{}, 147));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts every row in the table; deleteRecords uses this count to decide whether uploads stay
     * paused.
     */
    public long getCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), StringDecoder.decodeString(new byte[]{}, 19));
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decodeString(new byte[]{}, 178));
        filter.addAction(StringDecryptor.decryptString(new byte[]{}, 140));
        context.registerReceiver(receiver, filter);
    }

    /**
     * The synchronized modifier covers only handing the event to an UploadTask on WorkThread, not
     * the database write.
     */
    public synchronized void saveAsync(EventData data) {
        WorkThread.post(new UploadTask(this, data));
    }

    /**
     * Invalid events are dropped with a warning; a valid event becomes one row with its ids, name,
     * type, insert time and encrypted payload.
     */
    private void insertRecord(EventData data) {
        synchronized (this.dbHelper) {
            if (!data.isValid()) {
                Logger.warn(StringDecoder.decodeString(new byte[] {}, 98),
                        StringDecoder.decodeString(new byte[] {}, 231) + data.getEventName());
                return;
            }
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decodeString(new byte[]{}, 94), data.getAppId());
            values.put(StringDecryptor.decryptString(new byte[]{}, 108), data.getSessionId());
            values.put(StringDecoder.decodeString(new byte[]{}, 169), data.getEventName());
            values.put(StringDecoder.decodeString(new byte[]{}, 236), data.getEventType());
            values.put(StringDecryptor.decryptString(new byte[]{}, 78), System.currentTimeMillis());
            // The whole JSON text is encrypted, and the size limit is checked against the
            // encrypted bytes.
            byte[] postData = encrypt(data.getData().toString());
            if (postData.length > MAX_BLOB_SIZE) {
                Logger.error(StringDecoder.decodeString(new byte[] {}, 204),
                        StringDecryptor.decryptString(new byte[]{}, 229));
                return;
            }
            values.put(StringDecryptor.decryptString(new byte[]{}, 199), postData);
            long rowId = db.insert(StringDecryptor.decryptString(new byte[]{}, 171), null, values);
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 93), StringDecoder.decodeString(new byte[]{}, 18) + rowId);
            // insert returns -1 on failure, so only a stored row updates the saved time and
            // unpauses uploads.
            if (rowId != -1) {
                if (Logger.debugEnabled) {
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 156), StringDecoder.decodeString(new byte[]{}, 21) + getCount());
                }
                long timestamp = System.currentTimeMillis();
                // Only an event with this one name records its insert time through PrefsUtil.
                if (StringDecryptor.decryptString(new byte[]{}, 36).equals(data.getEventName())) {
                    PrefsUtil.setTime(timestamp);
                }
                UploadPolicy.setPaused(false);
            }
        }
    }

    public void scheduleCleanup() {
        WorkThread.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Reads the table in the query's sort order and stops at the page size limit. It returns null
     * when the table is empty, when the first row's priority is above the requested one, or when
     * an error occurs.
     */
    public CacheBatch loadPage(int priority) {
        // 从本地数据库读取数据
        Cursor cursor = null;
        JSONArray jsonArray = null;
        ArrayList<Long> idList = null;
        int totalCount = 0;

        int totalSize = 0;
        boolean isFirst = true;

        try {
            cursor = this.dbHelper.getReadableDatabase().query(StringDecryptor.decryptString(new byte[]{}, 134), null, null, null, null, null, StringDecoder.decodeString(new byte[]{}, 252));
            int idIdx = cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 184));
            int keyIdx = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 249));
            cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 189));
            cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 49));
            int priorityIdx = cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 219));
            int dataIdx = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 110));
            int timeIdx = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 250));

            jsonArray = new JSONArray();
            idList = new ArrayList<>();

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIdx);
                cursor.getLong(timeIdx);
                cursor.getString(keyIdx);

                byte[] data = cursor.getBlob(dataIdx);
                String dataStr = null;
                if (data != null) {
                    // decrypt can return null; a null string then makes the JSON parse below
                    // throw, and the catch handles it.
                    dataStr = decrypt(data);
                }

                // Only the first row is compared with the requested priority: with priority 1 and
                // a first row of priority 2, nothing is loaded and null is returned.
                if (isFirst) {
                    int rowPriority = cursor.getInt(priorityIdx);
                    if (rowPriority > priority) {
                        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 183), StringDecryptor.decryptString(new byte[]{}, 94) + priority + StringDecoder.decodeString(new byte[]{}, 99) + rowPriority);
                        return null;
                    }
                    isFirst = false;
                }

                // a row that fails to decrypt or parse is skipped, and deleted with the page once it is sent
                idList.add(id);
                try {
                    JSONObject json = new JSONObject(dataStr);
                    jsonArray.put(json);
                    totalCount++;
                    totalSize += dataStr.length();
                } catch (Exception e) {
                    Logger.error(StringDecryptor.decryptString(new byte[]{}, 112), StringDecoder.decodeString(new byte[]{}, 5), e);
                }

                // The check runs after a row is added, so a page can pass the limit by one row:
                // rows of 100000 characters stop after the fourth, at 400000.
                if (totalSize >= MAX_TOTAL_SIZE) {
                    Logger.debug(StringDecoder.decodeString(new byte[]{}, 96), StringDecryptor.decryptString(new byte[]{}, 201) + totalSize);
                    break;
                }
            }

            // An empty table leaves idList empty, so execution falls through to the final return
            // null.
            if (idList.size() > 0) {
                boolean end = false;
                // When the loop ends because moveToNext returned false, the cursor is past the
                // last row and end is true. After the size break, the cursor still rests on the
                // last row added, so the priority read below belongs to that row.
                if (cursor.isAfterLast()) {
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 148));
                    end = true;

                } else {
                    int nextPriority = cursor.getInt(priorityIdx);
                    if (nextPriority > priority) {
                        end = true;
                    }
                }

                return new CacheBatch(jsonArray, totalCount, idList, end);
            }

        } catch (SQLiteBlobTooBigException e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 208), StringDecryptor.decryptString(new byte[]{}, 66), e);
            clearTable();

        } catch (Exception e) {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 155), "", e);

        } finally {
             if (cursor != null) {
                 cursor.close();
             }
        }

        return null;
    }

    /**
     * Encrypt and decrypt both derive the key as the hex text of KeyManager's key, so rows written
     * under a different key cannot be read back with the current one.
     */
    public static byte[] encrypt(String data) {
        String key = HashUtils.toHexString(KeyManager.getKey(), true);
        return SymmetricCipher.encrypt(data.getBytes(), key.getBytes());
    }

    public static String decrypt(byte[] data) {
        String key = HashUtils.toHexString(KeyManager.getKey(), true);
        byte[] srcBytes = SymmetricCipher.decrypt(data, key.getBytes());
        // A null result from the cipher is passed on as null rather than as an empty string.
        return srcBytes == null ? null : new String(srcBytes);
    }

    /**
     * Builds a where clause by joining the ids with a separator between a fixed prefix and suffix.
     * The capacity is only a first guess: with first id 123 and 10 ids it is (3 + 1) * 10 + 16 =
     * 56, and the builder grows if later ids are longer.
     */
    public int deleteRecords(ArrayList<Long> idList) {
        synchronized (this.dbHelper) {
            // A null or empty list returns 0 without touching the database or the paused flag.
            if (idList == null || idList.size() == 0) {
                return 0;
            }
            int rows = 0;
            try {

                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                int length = (Long.toString(idList.get(0)).length() + 1) * idList.size() + 16;
                StringBuilder sb = new StringBuilder(length);
                sb.append(StringDecryptor.decryptString(new byte[]{}, 51));
                sb.append(StringDecoder.decodeString(new byte[]{}, 173));
                sb.append(idList.get(0));
                for (int i = 1, size = idList.size(); i < size; ++i) {
                    sb.append(StringDecoder.decodeString(new byte[]{}, 35));
                    sb.append(idList.get(i));
                }
                sb.append(StringDecoder.decodeString(new byte[]{}, 184));
                rows = db.delete(StringDecoder.decodeString(new byte[]{}, 215), sb.toString(), null);

                byte[] _key = {(byte) 0xd1, (byte) 0xa7, (byte) 0xc2, (byte) 0xac, (byte) 0xd8, (byte) 0x95, (byte) 0xf4, (byte) 0x9a, (byte) 0xfb, (byte) 0x9c, (byte) 0xf9, (byte) 0x8b,};
                Logger.debug(StringDecoder.decodeString(_key, 148), StringDecoder.decodeString(new byte[]{}, 11) + rows);
                long count = EventStore.getInstance().getCount();
                // Uploads are paused only when the table is empty after the delete.
                UploadPolicy.setPaused(count == 0);
                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 116), StringDecryptor.decryptString(new byte[]{}, 32) + count);
                return rows;
            } catch (Exception e) {
                Logger.error(StringDecoder.decodeString(new byte[] {}, 215),
                        StringDecryptor.decryptString(new byte[] {}, 61) + e);
            }
            return 0;
        }
    }
}
