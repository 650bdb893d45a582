/*
 * Calls the Java entry points the engine uses, in the way the engine calls them: NativeBridge's
 * response dispatch, native methods that need the engine library, AppRuntime's context, metadata
 * and device lookups, and NativeLogBridge logging gated by a session value. Robolectric loads no
 * native library, so the native methods fail with UnsatisfiedLinkError. Output is checked through
 * ShadowLog or a captured System.err.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.allavia.NativeLogBridge;
import com.eltevel.NativeKeys;
import com.ixtafen.AppRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import app.assets.MmkvStore;
import sdk.core.internal.log.logger.LogManager;

/** The engine's Java side, called as the engine calls it; its native side is the engine's, not in this build. */
@RunWith(RobolectricTestRunner.class)
public class EngineBridgeTest {

    @Test
    public void aResponseFromTheEngineReachesTheListener() {
        List<String> got = new ArrayList<>();
        // The listener gets code, body and message id, joined here into one string.
        NativeBridge.setResponseListener((code, response, msgId) -> got.add(code + response + msgId));
        NativeBridge.dispatchResponse(200, "{}", "m1");
        assertEquals(List.of("200{}m1"), got);

        NativeBridge.setResponseListener(null);
        // Clearing the logs makes get(0) the entry this dispatch writes, which must be an ERROR
        // because no listener is set.
        ShadowLog.clear();
        NativeBridge.dispatchResponse(500, "x", "m2");
        assertEquals(Log.ERROR, ShadowLog.getLogs().get(0).type);
    }

    @Test
    public void nativeCallsFailWithoutTheEngineLibrary() {
        assertThrows(UnsatisfiedLinkError.class, NativeKeys::okJKjqKmo);
        assertThrows(UnsatisfiedLinkError.class, NativeBridge::jlsD);
        UnsatisfiedLinkError e = assertThrows(UnsatisfiedLinkError.class, () -> AppRuntime.init("game"));
        // frameOf checks that the error passed through the given AppRuntime.java frame, matched by
        // file name and line.
        assertTrue(frameOf(e, "AppRuntime.java:24"));
    }

    @Test
    public void runtimeGivesTheEngineContextDataAndDevice() {
        Context app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("channel", "c1");
        // The metadata goes on the package manager's stored application info for this package,
        // where AppRuntime reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        assertSame(app, AppRuntime.getContext());
        assertEquals("c1", AppRuntime.getData("channel"));
        // A missing key reads as an empty string rather than null, and getPid answers with
        // Build.MODEL.
        assertEquals("", AppRuntime.getData("absent"));
        assertEquals(Build.MODEL, AppRuntime.getPid());
    }

    @Test
    public void engineLogIsPostedUnlessTheSessionSaysOff() {
        // the hidden key and "off" value are both empty: a session with no value reads as off
        NativeLogBridge.logIfEnabled(1, "engine says");
        // Idling the main looper runs the posted log call, if one was posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("MessagePoster").isEmpty());

        MmkvStore.putString("", "on");
        NativeLogBridge.logIfEnabled(1, "engine says");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("engine says", ShadowLog.getLogsForTag("MessagePoster").get(0).msg);
    }

    @Test
    public void safeLogGoesToTheEngineOnlyWhileLoggingIsOn() {
        MmkvStore.putString("", "on");
        // While logging is on, logSafely calls the native method and prints the resulting
        // UnsatisfiedLinkError to System.err instead of throwing. With LogManager debug off it
        // prints nothing, and the finally block turns debug back on for later tests.
        assertTrue(errOf(() -> NativeLogBridge.logSafely(1, "m")).contains("UnsatisfiedLinkError: 'void com.allavia.NativeLogBridge.IltSftLAr"));
        LogManager.getInstance().setDebugEnabled(false);
        try {
            assertEquals("", errOf(() -> NativeLogBridge.logSafely(1, "m")));
        } finally {
            LogManager.getInstance().setDebugEnabled(true);
        }
    }

    /**
     * Swaps System.err for an autoflushing buffer while run executes and restores it even if run
     * throws. Returns everything that was printed.
     */
    static String errOf(Runnable run) {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            run.run();
        } finally {
            System.setErr(old);
        }
        return out.toString();
    }

    /**
     * Compares "File.java:N" against each frame. A frame with no file name yields "null:N" and
     * never matches.
     */
    static boolean frameOf(Throwable t, String fileLine) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (fileLine.equals(e.getFileName() + ":" + e.getLineNumber())) {
                return true;
            }
        }
        return false;
    }
}
