/*
 * Keeps configuration records in an in-memory cache keyed by string, backed by an SQLite table
 * reached through a database helper, with all database work posted to a shared work thread. Reads
 * go through getItem or findEntry, which load a record when it is not cached or its key is marked
 * dirty; loadItem blocks the caller for up to five seconds waiting for the loader. Writes go
 * through saveAsync, whose background task calls persistItems to upsert rows in one transaction
 * and mark each written key dirty. The typed getters look up a named sub-entry inside a JSON array
 * in a record's extras and return the caller's default on any miss or error.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.db.WorkThread;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;

/**
 * Process-wide singleton, built once through SingletonHolder; both maps are concurrent because
 * callers and the work thread touch them at the same time.
 */
public class CloudConfigStore {

    private static final String TAG = null;

    /**
     * Created in the constructor from the application context and shared with the background tasks
     * through getDbHelper.
     */
    private ConfigDatabaseHelper dbHelper;

    /**
     * Records are put here only by loadItem, after a non-null load result.
     */
    private ConcurrentHashMap<String, CacheRecord> configs = new ConcurrentHashMap<>();

    // Keys whose stored row was written after being cached; they are reloaded on next read.
    private ConcurrentHashMap<String, Boolean> dirtyKeys = new ConcurrentHashMap<>();
    /**
     * Serves as the upper bound and fallback in clampRate and as the fallback result of getLimit.
     */
    private static final int DEFAULT_RATE = 100;

    /**
     * Runs when SingletonHolder is first initialized, so AppContext must already hold a context by
     * the first getInstance call.
     */
    private CloudConfigStore() {
        Context context = AppContext.getContext();
        dbHelper = new ConfigDatabaseHelper(context);
    }

    /**
     * The holder class is initialized lazily by the JVM, which makes this first-use creation
     * thread-safe without locking.
     */
    public static CloudConfigStore getInstance() {
        return SingletonHolder.getInstance();
    }

    // Used by the background tasks that work on this store.
    public static ConfigDatabaseHelper getDbHelper(CloudConfigStore store) {
        return store.dbHelper;
    }

    // Used by the background task that saves records.
    public static void persist(CloudConfigStore store, ArrayList list) {
        store.persistItems(list);
    }

    public static int readRate(JSONObject config) {
        return clampRate(config);
    }

    /**
     * Reads the rate under an encoded key and keeps it in 0..100. For example, 40 stays 40, while
     * 150, -5 or a missing key all give 100.
     */
    private static int clampRate(JSONObject c) {
        int r = DEFAULT_RATE;
        try {
            r = c.optInt(StringDecryptor.decryptString(new byte[]{}, 77), DEFAULT_RATE);
            // Out-of-range values are replaced by the default rather than clamped to the nearest
            // bound, so 101 becomes 100 and -1 also becomes 100.
            if (r < 0 || r > DEFAULT_RATE) r = DEFAULT_RATE;
        } catch (Exception e) {
            // Any failure, including key decoding, leaves r at the default of 100.
            Logger.info(StringDecryptor.decryptString(new byte[]{}, 74), StringDecryptor.decryptString(new byte[]{}, 159) + e.getMessage());
        }
        return r;
    }

    /**
     * Returns at once, so the rows and the dirty marks that persistItems sets may not exist yet
     * when this method returns.
     */
    public void saveAsync(ArrayList<CacheRecord> records) {
        RecordSaver task = new RecordSaver(this ,records);
        WorkThread.post(task);
    }

    /**
     * Waits with no timeout until the deleter has run on the work thread; this method does not
     * touch the cached entry in configs.
     */
    public void deleteItem(String key) {
        FutureTask<Void> deleteTask = new FutureTask<>(new RecordDeleter(this ,key), null);
        WorkThread.post(deleteTask);
        try {
            deleteTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when there is no record, no extras, or the field is absent, because optString
     * yields "" for a missing key.
     */
    public String getStringField(String key) {
        CacheRecord item = getItem(key);
        if (item != null && item.extras != null) {
            return item.extras.optString(StringDecryptor.decryptString(new byte[]{}, 133));
        }
        return "";
    }

    /**
     * Returns content as stored, which can itself be null; "" only means there was no record.
     */
    public String getText(String key) {
        CacheRecord item = getItem(key);
        if (item != null) {
            return item.content;
        }
        return "";
    }

    /**
     * Returns 0 both for a stored zero and for a missing record or field.
     */
    public int getIntValue(String key) {
        CacheRecord item = getItem(key);
        if (item != null && item.extras != null) {
            return item.extras.optInt(StringDecryptor.decryptString(new byte[]{}, 7));
        }
        return 0;
    }

    /**
     * findEntry returning null gives the default. A missing or non-numeric sub-field makes getInt
     * throw, which is caught and also gives the default.
     */
    public int getInt(String key, String field, String subField, int fallbackDefault) {
        try {
            JSONObject data = findEntry(key, field);
            if (data == null) {
                Logger.info(StringDecryptor.decryptString(new byte[]{}, 38) , StringDecryptor.decryptString(new byte[]{}, 126));
                return fallbackDefault;
            }
            return data.getInt(subField);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 68), StringDecryptor.decryptString(new byte[]{}, 70) + e.toString());
            return fallbackDefault;
        }
    }

    public String getString(String key, String field, String subField, String fallbackDefault) {
        try {
            JSONObject data = findEntry(key, field);
            if (data == null) {
                Logger.info(StringDecryptor.decryptString(new byte[]{}, 203), StringDecryptor.decryptString(new byte[]{}, 46));
                return fallbackDefault;
            }
            return data.getString(subField);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 213), StringDecryptor.decryptString(new byte[]{}, 71) + e.toString());
            return fallbackDefault;
        }
    }

    public long getLong(String key, String field, String subField, long fallbackDefault) {
        try {
            JSONObject data = findEntry(key, field);
            if (data == null) {
                Logger.info(StringDecryptor.decryptString(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 141));
                return fallbackDefault;
            }
            return data.getLong(subField);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 194), StringDecryptor.decryptString(new byte[]{}, 21) + e.toString());
            return fallbackDefault;
        }
    }

    public boolean getBoolean(String key, String field, String subField, boolean fallbackDefault) {
        try {
            JSONObject data = findEntry(key, field);
            if (data == null) {
                Logger.info(StringDecryptor.decryptString(new byte[]{}, 21), StringDecryptor.decryptString(new byte[]{}, 190));
                return fallbackDefault;
            }
            return data.getBoolean(subField);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 32), StringDecryptor.decryptString(new byte[]{}, 115) + e.toString());
            return fallbackDefault;
        }
    }

    public double getDouble(String key, String field, String subField, double fallbackDefault) {
        try {
            JSONObject data = findEntry(key, field);
            if (data == null) {
                Logger.info(StringDecryptor.decryptString(new byte[]{}, 243), StringDecryptor.decryptString(new byte[]{}, 225));
                return fallbackDefault;
            }
            return data.getDouble(subField);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 80), StringDecryptor.decryptString(new byte[]{}, 39) + e.toString());
            return fallbackDefault;
        }
    }

    /**
     * Reads field directly from the record's extras, not through findEntry; absence, or a value
     * optBoolean cannot read as a boolean, gives false.
     */
    public boolean getFlag(String key, String field) {
        try {
            CacheRecord item = getItem(key);
            if (item != null && item.extras != null && item.extras.has(field)) {
                return item.extras.optBoolean(field);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 128), StringDecryptor.decryptString(new byte[]{}, 75) + e.toString());
        }
        return false;
    }

    /**
     * Returns null for an empty key. Otherwise it reloads when the key is uncached or dirty. If
     * that load fails or times out, it returns whatever is still cached, which may be stale or
     * null.
     */
    public CacheRecord getItem(String key) {
        Logger.info(StringDecryptor.decryptString(new byte[]{}, 156), StringDecryptor.decryptString(new byte[]{}, 125) + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Logger.info(StringDecryptor.decryptString(new byte[]{}, 229), StringDecryptor.decryptString(new byte[]{}, 150) + dirtyKeys + StringDecryptor.decryptString(new byte[]{}, 131) + String.valueOf(configs.get(key)));
        try {
            if (configs.get(key) == null || (dirtyKeys.containsKey(key) && dirtyKeys.get(key))) {
                loadItem(key);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 144), StringDecryptor.decryptString(new byte[]{}, 190) + e.getMessage());
        }
        return configs.get(key);
    }

    /**
     * A null result leaves both the cache and the dirty flag unchanged, so the next read tries to
     * load again. On timeout the result is discarded, though the task may still finish on the work
     * thread.
     */
    public void loadItem(String key) {
        FutureTask<CacheRecord> loadTask = new FutureTask<>(new RecordLoader(this ,key));
        WorkThread.post(loadTask);
        try {
            CacheRecord config = loadTask.get(5, TimeUnit.SECONDS);
            if (config != null) {
                configs.put(key, config);
                // Clearing the flag lets later reads use the cache until the next persistItems
                // marks this key again.
                dirtyKeys.put(key, false);
                if (Logger.debugEnabled) {
                    Logger.info(StringDecryptor.decryptString(new byte[]{}, 122), StringDecryptor.decryptString(new byte[]{}, 132) + key + StringDecryptor.decryptString(new byte[]{}, 57) + config.toString());
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 78), StringDecryptor.decryptString(new byte[]{}, 75) + e.toString());
        }
    }

    /**
     * Returns 100 for an empty event or when no record can be loaded. Otherwise it reads the
     * userId entry's sub-field: a value of 20 returns 20, and a missing entry or sub-field (seen
     * as -1) returns the record's weight. A stored -1 is therefore treated the same as a missing
     * value.
     */
    public long getLimit(String event, String userId) {
        if (TextUtils.isEmpty(event)) {
            return DEFAULT_RATE;
        }
        try {
            // Only absence is checked here; the getInt call below goes through findEntry, which
            // also reloads dirty keys.
            if (configs.get(event) == null) {
                loadItem(event);
            }
            if (configs.get(event) != null) {
                int limit = getInt(event, userId, StringDecryptor.decryptString(new byte[]{}, 168), -1);
                if (limit == -1) {
                    CacheRecord config = configs.get(event);
                    if (config != null) {
                        Logger.info(StringDecryptor.decryptString(new byte[]{}, 148), StringDecryptor.decryptString(new byte[]{}, 21) + config.weight);
                        return config.weight;
                    }
                }
                Logger.info(StringDecryptor.decryptString(new byte[]{}, 10), StringDecryptor.decryptString(new byte[]{}, 26) + limit);
                return limit;
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 238), StringDecryptor.decryptString(new byte[]{}, 183) + e.toString());
        }
        Logger.info(StringDecryptor.decryptString(new byte[]{}, 125), StringDecryptor.decryptString(new byte[]{}, 204));
        return DEFAULT_RATE;
    }

    public static class SingletonHolder {
        private static final CloudConfigStore INSTANCE = new CloudConfigStore();

        private SingletonHolder() {}

        public static CloudConfigStore getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the first object in the extras array whose name property equals field. It returns
     * null for empty arguments, a missing record or array, no match, or an element that is not an
     * object (getJSONObject throws, and the exception is caught).
     */
    private JSONObject findEntry(String key, String field) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(field)) {
            return null;
        }
        try {
            if (configs.get(key) == null || (dirtyKeys.containsKey(key) && dirtyKeys.get(key))) {
                loadItem(key);
            }
            CacheRecord record = configs.get(key);
            if (record != null && record.extras != null) {
                JSONArray subFields = record.extras.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 198));
                if (subFields == null) {
                    return null;
                }
                for (int i = 0; i < subFields.length(); ++i) {
                    JSONObject configItem = subFields.getJSONObject(i);
                    if (TextUtils.equals(field, configItem.optString(StringDecryptor.decryptString(new byte[]{}, 135)))) {
                        if (Logger.debugEnabled) {
                            Logger.info(StringDecryptor.decryptString(new byte[]{}, 161), StringDecryptor.decryptString(new byte[]{}, 120) + (configItem != null ? configItem.toString() : ""));
                        }
                        return configItem;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecryptor.decryptString(new byte[]{}, 75), StringDecryptor.decryptString(new byte[]{}, 82) + e.toString());
        }
        return null;
    }

    /**
     * Writes all records in a single transaction. Each key's existing-row count decides between
     * update and insert, so a key that is already stored is updated in place instead of being
     * duplicated.
     */
    private void persistItems(ArrayList<CacheRecord> records) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            String whereClause = StringDecryptor.decryptString(new byte[]{}, 128);
            for (CacheRecord record : records) {
                ContentValues values = new ContentValues();
                values.put(StringDecryptor.decryptString(new byte[]{}, 37), record.key);
                values.put(StringDecryptor.decryptString(new byte[]{}, 115), record.expiry);
                // Extras and content are put only when non-null. On update, a null field therefore
                // leaves the stored column as it was instead of clearing it.
                if (record.extras != null) {
                    values.put(StringDecryptor.decryptString(new byte[]{}, 53), record.extras.toString());
                }
                if (record.content != null) {
                    values.put(StringDecryptor.decryptString(new byte[]{}, 14), record.content);
                }
                boolean exists = DatabaseUtils.queryNumEntries(db, StringDecryptor.decryptString(new byte[]{}, 151), whereClause, new String[]{record.key}) > 0;
                if (exists) {
                    int rows = db.update(StringDecryptor.decryptString(new byte[]{}, 118), values, whereClause, new String[]{record.key});
                    Logger.info(StringDecryptor.decryptString(new byte[]{}, 115), StringDecryptor.decryptString(new byte[]{}, 239) + rows);
                } else {
                    long id = db.insert(StringDecryptor.decryptString(new byte[]{}, 187), null, values);
                    Logger.info(StringDecryptor.decryptString(new byte[]{}, 114), StringDecryptor.decryptString(new byte[]{}, 185) + id);
                }
                // Marks the cached copy as outdated so the next getItem or findEntry reloads this
                // key from the database.
                dirtyKeys.put(record.key, true);
            }
            // If any record throws first, this line is skipped and endTransaction rolls back the
            // whole batch. Keys marked dirty before the failure stay marked, which only costs an
            // extra reload.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 204), StringDecryptor.decryptString(new byte[]{}, 43), e);
        } finally {
            try {
                if (db != null) {
                    // Commits only when setTransactionSuccessful was reached and rolls back
                    // otherwise; it runs in finally so the transaction is always closed.
                    db.endTransaction();
                }
            } catch (Exception e) {
                Logger.error(StringDecryptor.decryptString(new byte[]{}, 220), StringDecryptor.decryptString(new byte[]{}, 149) + e);
            }
        }
    }
}
