/*
 * Runnable that removes the rows for one key from the store's config database; run opens the
 * writable database through the store's helper and deletes rows matching a predicate bound to
 * rowKey.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class RecordDeleter implements Runnable {

    public final String rowKey;
    public final CloudConfigStore store;

    public RecordDeleter(CloudConfigStore store, String rowKey) {
        this.store = store;
        this.rowKey = rowKey;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = CloudConfigStore.getDbHelper(store).getWritableDatabase();
            String predicate = StringDecoder.decryptString(new byte[]{}, 0xa5);
            db.delete(StringDecryptor.decryptString(new byte[]{}, 0xff), predicate, new String[]{rowKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
