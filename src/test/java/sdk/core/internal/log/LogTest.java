/*
 * Robolectric tests that drive the app's logging through LogHelper and LogManager, then use
 * ShadowLog to check what is printed to logcat and what is handed to the reporter hook; the last
 * test covers how AppVersion reads and saves the package version. The tests share static state:
 * the LogManager singleton's reporter and debug flag, LogcatLogger's whitelist and AppVersion's
 * cached fields. Each test that changes one of these restores it in a finally block, so the order
 * the tests run in does not matter.
 */
package sdk.core.internal.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.welrovan.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.assets.LogHelper;
import sdk.core.internal.log.logger.LogManager;
import sdk.core.internal.log.logger.LogcatLogger;
import sdk.core.internal.log.util.version.AppVersion;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    /**
     * Summarises each logcat entry for a tag as "level length firstChar", so a 3000-character
     * debug line of 'a' becomes "3 3000 a" (Log.DEBUG is 3). charAt(0) throws on an empty message,
     * so call this only for tags whose texts are non-empty.
     */
    static List<String> printed(String tag) {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            texts.add(item.type + " " + item.msg.length() + " " + item.msg.charAt(0));
        }
        return texts;
    }

    @Test
    public void theAppsLogCallsReachTheReporterAndLogcat() {
        List<String> reported = new ArrayList<>();
        // The lambda records every reported call as "level:tag:msg". It is cleared in finally so
        // that later tests do not report into this list.
        LogManager.getInstance().reporter = (level, tag, msg, tr) -> reported.add(level + ":" + tag + ":" + msg);
        try {
            // the app's start logs under a hidden (empty) tag and text: handed to the reporter, not printed
            new AppInitializer().onCreate(RuntimeEnvironment.getApplication());
            LogHelper.logDebug("Game", "loaded");
        } finally {
            LogManager.getInstance().reporter = null;
        }
        assertEquals(List.of(Log.INFO + "::", Log.DEBUG + ":Game:loaded"), reported);
        // Only the "Game" line reaches logcat, and "3 6 l" is debug level with the six characters
        // of "loaded".
        assertEquals(List.of(Log.DEBUG + " 6 l"), printed("Game"));
        assertTrue(ShadowLog.getLogsForTag("").isEmpty());
    }

    @Test
    public void longTextsArePrintedInPiecesAndQuietTagsOnlyWhenListed() {
        // 7000 characters split as 3000, then 3000, then the remaining 1000.
        LogHelper.logDebug("Long", "a".repeat(7000));
        // cut every 3000 characters, the last piece holding what is left
        assertEquals(List.of(Log.DEBUG + " 3000 a", Log.DEBUG + " 3000 a", Log.DEBUG + " 1000 a"), printed("Long"));

        // With debug off, a tag prints only when Log.isLoggable allows it (set through ShadowLog)
        // or when it is whitelisted; "Quiet" has neither.
        LogManager.getInstance().setDebugEnabled(false);
        try {
            LogHelper.logDebug("Quiet", "q");
            ShadowLog.setLoggable("Loud", Log.DEBUG);
            LogHelper.logDebug("Loud", "l");
            LogManager.getInstance().addWhitelistTags(Arrays.asList("Kept"));
            LogHelper.logDebug("Kept", "k");
        } finally {
            LogManager.getInstance().setDebugEnabled(true);
            // whitelistTags is static, so the tag is removed directly; otherwise later tests would
            // still print "Kept".
            LogcatLogger.whitelistTags.remove("Kept");
        }
        assertTrue(printed("Quiet").isEmpty());
        assertEquals(List.of(Log.DEBUG + " 1 l"), printed("Loud"));
        assertEquals(List.of(Log.DEBUG + " 1 k"), printed("Kept"));
    }

    @Test
    public void anInfoLogWithATagStopsOnTheHiddenClassNameSeparator() {
        // info is loggable under the hidden trace tag, so the caller's class name is cut at its last
        // separator: hidden (empty), it is found at the end and the cut runs past it
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class,
                () -> LogHelper.logInfo("Game", "started"));
        // Takes the first frame outside java.* packages, which is the app code that called into
        // String.
        StackTraceElement own = Arrays.stream(stop.getStackTrace())
                .filter(frame -> !frame.getClassName().startsWith("java.")).findFirst().get();
        assertEquals("LogcatLogger.java:71", own.getFileName() + ":" + own.getLineNumber());
        assertTrue(ShadowLog.getLogsForTag("Game").isEmpty());
    }

    @Test
    public void appVersionReadsThePackageAndKeepsItUnderHiddenKeys() {
        Application app = RuntimeEnvironment.getApplication();
        // This is the shadow's own PackageInfo, so changes to it are what the package manager
        // reports to the app.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.setLongVersionCode(42);
        info.versionName = "4.2";
        // -1 clears the cached code, so getVersionCode reads the package again instead of reusing
        // an earlier test's value.
        AppVersion.cachedVersionCode = -1L;
        assertTrue(AppVersion.isVersionChanged(app));
        assertEquals(42, AppVersion.getVersionCode(app));
        assertEquals("4.2", AppVersion.versionName);

        info.setLongVersionCode(43);
        // The code is cached after the first read, so the package's new 43 still reads as 42.
        assertEquals(42, AppVersion.getVersionCode(app));
        AppVersion.saveVersion(app);
        // code and name are kept under the same hidden (empty) key: the name overwrites the code, so the
        // saved version never matches
        assertEquals("4.2", app.getSharedPreferences("", 0).getString("", null));
        assertTrue(AppVersion.isVersionChanged(app));
    }
}
