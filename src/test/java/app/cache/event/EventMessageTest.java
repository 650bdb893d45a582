/*
 * Tests the EventMessage worker, which takes a download url from its input Data. It records
 * downloads in DownloadDatabase, error codes in download_error and file paths in shared
 * preferences. The first test runs startWork against MockWebServer and shows that it fails before
 * any request. The second calls the record methods directly and reads back the SQLite rows, the
 * stored JSON and the started activity.
 */
package app.cache.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import app.cache.database.DownloadDatabase;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class EventMessageTest {

    /**
     * The url is put under an empty key, matching the hidden input key the worker reads.
     */
    private static EventMessage worker(String url) {
        return new EventMessage(RuntimeEnvironment.getApplication(),
                new WorkerParameters(new Data(Collections.singletonMap("", url))));
    }

    @Test
    public void downloadStopsOnTheHiddenRangeHeaderName() throws Exception {
        MockWebServer server = new MockWebServer();
        // A 206 partial response is queued, but it is never fetched, as the request count of 0
        // below proves.
        server.enqueue(new MockResponse().setResponseCode(206).setBody("file body"));
        server.start();
        try {
            EventMessage worker = worker(server.url("/file.bin").toString());
            // startWork returns a future, so the worker's failure comes wrapped in an
            // ExecutionException; its cause is checked next.
            ExecutionException failed = assertThrows(ExecutionException.class,
                    () -> worker.startWork().get(5, TimeUnit.SECONDS));
            // the resume header's name is a hidden string: okhttp refuses the empty name before any request
            Throwable stop = failed.getCause();
            assertTrue(stop instanceof IllegalArgumentException);
            assertEquals("name is empty", stop.getMessage());
            // Walks the stack to the first frame of an app class, so the check pins the failure
            // inside EventMessage and not inside okhttp.
            StackTraceElement own = null;
            for (StackTraceElement frame : stop.getStackTrace()) {
                if (frame.getClassName().startsWith("app.")) {
                    own = frame;
                    break;
                }
            }
            assertEquals("EventMessage.java:148", own.getFileName() + ":" + own.getLineNumber());
            assertEquals(0, server.getRequestCount());
            // No bytes are counted because no request was ever sent.
            assertEquals(0, worker.downloadedBytes);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void keepsTheDownloadRecordItsCodesAndFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventMessage worker = worker("http://localhost/a.bin");
        String url = "http://localhost/a.bin";
        // Writes one download row; name, type and the ints 2 and 3 come back from the name, type,
        // availability and sample columns.
        worker.recordDownload(true, "game.apk", "apk", 2, 3, url);
        // Code 40 goes in with true and code 41 with false; only 40 lands in download_error, so
        // the count below is 1.
        worker.recordError(40, url, true);
        worker.recordError(41, url, false);
        File file = new File(app.getFilesDir(), "a.bin");
        // Finishing keeps the path in the "json_values" preferences, keyed by url, and starts an
        // activity to open the file.
        worker.finishDownload(file.getPath(), url, true, true);

        SQLiteDatabase db = DownloadDatabase.getInstance(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT name, type, availability, sample, path FROM download WHERE url = ?", new String[]{url})) {
            assertTrue(c.moveToFirst());
            assertEquals("game.apk", c.getString(0));
            assertEquals("apk", c.getString(1));
            assertEquals(2, c.getInt(2));
            assertEquals(3, c.getInt(3));
            assertEquals(file.getPath(), c.getString(4));
        }
        // only a kept download records its codes
        try (Cursor c = db.rawQuery("SELECT code FROM download_error WHERE url = ?", new String[]{url})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(40, c.getInt(0));
        }
        // the file's path is kept by url, and the file is handed on to be opened through a content uri
        String kept = app.getSharedPreferences("json_values", Context.MODE_PRIVATE).getString("", "{}");
        assertEquals(file.getPath(), new JSONObject(kept).getString(url));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("content", open.getData().getScheme());
        assertTrue(open.getData().getPath().endsWith("/a.bin"));
    }
}
