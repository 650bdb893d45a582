package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.db.ActionDispatcher;
import com.xiaomi.onetrack.db.EventCache;
import com.xiaomi.onetrack.db.EventStore;
import com.xiaomi.onetrack.db.EventUploader;
import com.xiaomi.onetrack.db.WorkThread;
import com.xiaomi.onetrack.event.AdTrackingEvent;
import com.xiaomi.onetrack.event2.ActionReceiver;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.event2.ReceiverRegistrar;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.task.EventScheduler;
import com.xiaomi.onetrack.thread.BackgroundWorker;
import com.xiaomi.onetrack.util.ConfigHelper;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Events from the facade to the store and the upload, ad URL pings, offline cache, receivers. */
@RunWith(RobolectricTestRunner.class)
public class EventPipelineTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private OneTrack tracker;

    static void flush(Consumer<Runnable> queue) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        queue.accept(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    static boolean loggedError(Class<? extends Throwable> type, String frame) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.throwable != null && type.isInstance(item.throwable)
                    && Log.getStackTraceString(item.throwable).contains(frame)) {
                return true;
            }
        }
        return false;
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        // granted at install on a phone, from the manifest
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        OneTrack.setDebugMode(true);
        // Each test has a new Application: let the start register its receivers on it again.
        java.lang.reflect.Field registrar = ReceiverRegistrar.class.getDeclaredField("instance");
        registrar.setAccessible(true);
        registrar.set(null, null);
        tracker = OneTrack.createInstance(app, new Configuration("app-1", "store"));
        String url = server.url("/").toString();
        ConfigHelper.getInstance().updateConfig(new JSONObject().put(ConfigHelper.KEY_UPLOAD_URL, url + "upload")
                .put(ConfigHelper.KEY_KEY_URL, url + "key"));
        flush(TaskExecutor::execute);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        OneTrack.setDebugMode(false);
    }

    @Test
    public void trackedEventsStopWhereTheEventStoreOpensItsHiddenDatabaseName() throws Exception {
        for (String name : new String[]{"open", "level", "close"}) {
            tracker.track(name, Collections.singletonMap("value", 1));
        }
        flush(WorkThread::post);
        // UploadTask reaches EventStore.insertRecord, whose database name is empty: the path lookup throws.
        assertTrue(loggedError(StringIndexOutOfBoundsException.class, "EventStore.insertRecord"));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void uploadFindsNoPageAndKeepsTheRetryGateClosed() {
        server.enqueue(new MockResponse().setResponseCode(500));
        // The page query names the hidden table of the hidden database: no page, so nothing is posted.
        assertTrue(EventUploader.getInstance().uploadPending(2));
        assertTrue(loggedError(StringIndexOutOfBoundsException.class, "EventStore.loadPage"));
        // A stored record that fails to decrypt reads as null (the page then skips it), not as a crash.
        assertNull(EventStore.decrypt(new byte[]{1, 2}));
        // The retry handler's gate needs the exchanged key, which the hidden AES name stops.
        assertFalse(com.xiaomi.onetrack.config.UploadPolicy.canUpload());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("SymmetricCipher.keyGenerator")));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void adEventParsesOneRecordPerTrackingUrlThenStopsAtThePingDatabase() throws Exception {
        JSONArray urls = new JSONArray().put(server.url("/imp").toString()).put(server.url("/click").toString());
        // The data object sits under a hidden key (empty here); the URL list under KEY_RESERVED_H.
        String content = new JSONObject().put("", new JSONObject().put(EventData.EventKeys.KEY_RESERVED_H, urls)).toString();
        AdTrackingEvent batch = new AdTrackingEvent("ad_show", "ad-app", "s1", content);
        assertEquals(2, batch.getEvents().size());
        assertEquals(urls.getString(1), batch.getEvents().get(1).getUrl());
        assertTrue(batch.getEvents().get(0).isValid());
        assertNull(new AdTrackingEvent("ad_show", "ad-app", "s1", "{}").getEvents());

        EventDatabase.getInstance().postCallback(batch);
        flush(BackgroundWorker::post);
        assertThrows(StringIndexOutOfBoundsException.class, () -> EventDatabase.getInstance().getEventCount());
        // The ping upload that the batch schedules passes the INTERNET check, then finds no network (the
        // connectivity service's name is hidden) and stops before it reads the database.
        ShadowLog.clear();
        com.xiaomi.onetrack.task.EventUploader.uploadEvents();
        assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.msg.contains("network use disabled")
                || item.msg.contains("String index out of range")));
        // A ping's request method is hidden: the connection refuses it, and the code counts that as reachable.
        assertTrue(HttpHelper.isUrlReachable(urls.getString(0)));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void offlineCacheStopsAtItsCipherAndReplaysNothing() throws Exception {
        tracker.setCacheEnabled(true);
        tracker.track("offline", Collections.singletonMap("value", 2));
        flush(TaskExecutor::execute);
        assertTrue(loggedError(java.security.NoSuchAlgorithmException.class, "SymmetricCipher.encrypt"));
        // The day's file name is hidden too: the file is filesDir itself, and writing it fails.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("(Is a directory)")));
        // The first-run marker's name is hidden: the file it names is filesDir itself, so replay never runs.
        assertTrue(new File(app.getFilesDir(), "").exists());
        assertFalse(EventCache.isFirstRun());
        tracker.setCacheEnabled(false);
        assertFalse(EventCache.getEnabled());
    }

    @Test
    public void startRegistersTheReceiversAndTheirActionsAreHandled() throws Exception {
        OneTrack.setDebugMode(false);
        ShadowLog.clear();
        int handled = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof ActionReceiver || w.broadcastReceiver instanceof ActionDispatcher) {
                // Both actions of each are hidden, so empty: the filter holds them as one.
                assertEquals(1, w.intentFilter.countActions());
                w.broadcastReceiver.onReceive(app, new Intent(w.intentFilter.getAction(0)));
                handled++;
            }
        }
        assertEquals(2, handled);
        flush(TaskExecutor::execute);
        // ActionReceiver logs the action; ActionReceiverTask schedules the upload and the pings (1 s interval).
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.type == Log.INFO));
        assertTrue(EventScheduler.getHandler(EventScheduler.getInstance()).hasMessages(0));
    }
}
