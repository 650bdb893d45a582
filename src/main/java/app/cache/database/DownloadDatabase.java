/*
 * Keeps downloads in SQLite: one row per url in download, and an append-only log of error codes in
 * download_error. insertRecord creates or replaces a url's row, updateFile later fills in its
 * path, and insertError adds a row every time. A single process-wide instance is built on the
 * application context.
 */
package app.cache.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/** The downloads that the download worker keeps: one row a url (name, type, its two settings, the file), and the codes it recorded. */
public class DownloadDatabase extends SQLiteOpenHelper {
    private static DownloadDatabase instance;

    /**
     * synchronized, so two threads cannot build two helpers. The application context keeps the
     * helper from holding an activity.
     */
    public static synchronized DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private DownloadDatabase(Context context) {
        // The schema version is 1 and onUpgrade does nothing, so raising the version would run no
        // migration.
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key, which is what lets insertRecord replace on conflict.
        db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, name TEXT, type TEXT, availability INTEGER, sample INTEGER, path TEXT)");
        // This table has no key, so one url can collect many error rows.
        db.execSQL("CREATE TABLE download_error (url TEXT, code INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertRecord(String name, String type, String url, int availability, int sample) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("name", name);
        values.put("type", type);
        values.put("availability", availability);
        values.put("sample", sample);
        // Replacing deletes the old row and inserts a new one. Example: a row whose path is set,
        // inserted again for the same url, has a null path until updateFile runs again.
        getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertError(int code, String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("code", code);
        getWritableDatabase().insert("download_error", null, values);
    }

    public void updateFile(File file, String url) {
        ContentValues values = new ContentValues();
        values.put("path", file.getPath());
        // Changes nothing when no row holds that url.
        getWritableDatabase().update("download", values, "url = ?", new String[]{url});
    }
}
