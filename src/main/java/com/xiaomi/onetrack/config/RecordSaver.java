/*
 * Runnable that saves a list of records into the given CloudConfigStore through its static persist
 * method. It logs the list first, only when debug logging is on, so the string is not built
 * otherwise.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class RecordSaver implements Runnable {
    public final CloudConfigStore store;
    public final ArrayList records;

    public RecordSaver(CloudConfigStore store, ArrayList records) {
        this.store = store;
        this.records = records;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (Logger.debugEnabled) {
            Logger.debug(StringDecoder.decryptString(new byte[]{}, 85), StringDecryptor.decryptString(new byte[]{}, 81) + this.records);
        }
        CloudConfigStore.persist(this.store, this.records);
    }
}
