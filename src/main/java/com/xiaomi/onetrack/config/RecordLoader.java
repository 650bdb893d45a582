/*
 * Reads one cached config row by key into a CacheRecord, wrapped as a Callable so it can run on
 * another thread. load queries a table with a predicate bound to rowKey, resolves the column
 * indexes, reads only the first matching row, parses its extras text as JSON and asks the store
 * for a weight derived from it. The cursor is closed on every exit path. Query or parse errors
 * give a null result rather than an exception.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class RecordLoader implements Callable<CacheRecord> {

    public final String rowKey;
    public final CloudConfigStore store;

    public RecordLoader(CloudConfigStore store, String rowKey) {
        this.store = store;
        this.rowKey = rowKey;
    }

    public CacheRecord load() throws Exception {
        Cursor data = null;
        CacheRecord record;
        try {
            try {
                String predicate = StringDecoder.decryptString(new byte[]{}, 0x1);
                SQLiteDatabase db = CloudConfigStore.getDbHelper(store).getWritableDatabase();
                // A null projection selects all columns, and no ordering is given, so if several
                // rows match the key, the database decides which one comes first.
                data = db.query(StringDecoder.decryptString(new byte[]{}, 0x9e), null,
                        predicate, new String[]{rowKey},
                        null,
                        null,
                        null);
                int keyIdx = data.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 0xaf));
                int extrasIdx = data.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 0x3));
                int valueIdx = data.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 0x2a));
                int expiresIdx = data.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 0xf9));

                // Only the first row is used; an empty result leaves record null and takes the
                // no-match return below.
                if (!data.moveToNext()) {
                    record = null;
                } else {
                    record = new CacheRecord();
                    record.key = data.getString(keyIdx);

                    String dataTreeString = data.getString(extrasIdx);
                    // Empty or null extras text leaves extras null, and readRate then receives
                    // null.
                    if (!TextUtils.isEmpty(dataTreeString)) {
                        record.extras = new JSONObject(dataTreeString);
                    }

                    record.weight = CloudConfigStore.readRate(record.extras);
                    record.content = data.getString(valueIdx);
                    record.expiry = data.getLong(expiresIdx);
                }
            } catch (Exception e) {
                Logger.debug(StringDecoder.decryptString(new byte[]{}, 0xf9), e.getMessage());
                if (data != null) {
                    try {
                        data.close();
                    } catch (Exception closeError) {
                        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 0x5b), StringDecoder.decryptString(new byte[]{}, 0xc0));
                    }
                }
                return null;
            }
        } catch (Throwable t) {
            if (data != null) {
                try {
                    data.close();
                } catch (Exception closeError) {
                    Logger.debug(StringDecoder.decryptString(new byte[]{}, 0xf6), StringDecryptor.decryptString(new byte[]{}, 0xc0));
                }
            }
            throw t;
        }

        // no matching row
        if (record == null) {
            if (data != null) {
                try {
                    data.close();
                } catch (Exception closeError) {
                    Logger.debug(StringDecoder.decryptString(new byte[]{}, 0xb3), StringDecoder.decryptString(new byte[]{}, 0x3d));
                }
            }
            return null;
        }

        if (data != null) {
            try {
                data.close();
            } catch (Exception closeError) {
                Logger.debug(StringDecoder.decryptString(new byte[]{}, 0xb3), StringDecryptor.decryptString(new byte[]{}, 0xa0));
            }
        }
        return record;
    }

    @Override
    public CacheRecord call() throws Exception {
        return load();
    }
}
