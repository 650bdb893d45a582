/*
 * SQLite helper for a config database at version 1. The constructor opens it under a name produced
 * by StringDecoder, onCreate runs one statement and writes a debug log, and onUpgrade does
 * nothing.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class ConfigDatabaseHelper extends SQLiteOpenHelper {
    public static final String COLUMN_DATA = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_PRIORITY = null;
    public static final String COLUMN_RETRY = null;
    public static final String COLUMN_STATE = null;
    public static final String COLUMN_TIME = null;
    public static final String COLUMN_TYPE = null;
    private static final String DATABASE_NAME = null;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which is empty, so an existing
     * database would keep its old schema.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_EVENTS = null;

    public ConfigDatabaseHelper(Context context) {
        super(context, StringDecoder.decryptString(new byte[]{}, 239), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // SQLiteOpenHelper calls onCreate only when the database does not exist yet, so this
        // statement runs once per install.
        database.execSQL(StringDecryptor.decryptString(new byte[]{}, 192));
        Log.d(StringDecryptor.decryptString(new byte[]{}, 94), StringDecoder.decryptString(new byte[]{}, 98));
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
