package app.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.device.info.DeviceInfo;
import com.jh.jfdzz.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.core.app.scheduler.assets.MetaDataReader;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    static boolean stopsAt(Throwable t, String cause, String fileLine) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (t.toString().contains(cause) && fileLine.equals(e.getFileName() + ":" + e.getLineNumber())) {
                return true;
            }
        }
        return t.getCause() != null && stopsAt(t.getCause(), cause, fileLine);
    }

    @Test
    public void aDownloadedFileIsOfferedToOtherAppsByItsContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "game.apk");
        FileOpener.openFile(app, file);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("content://" + app.getPackageName() + file.getCanonicalPath()), opened.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        FileOpener.openFile(app, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // the view action and the type are hidden (empty): on a phone no app answers such an intent
        shadowOf(app).checkActivities(true);
        assertTrue(stopsAt(assertThrows(ActivityNotFoundException.class, () -> FileOpener.openFile(app, file)),
                "ActivityNotFoundException", "FileOpener.java:34"));
    }

    @Test
    public void stringsGoToBase64AndBack() {
        String coded = Base64Text.encode("engine=1;ü");
        assertEquals(android.util.Base64.encodeToString("engine=1;ü".getBytes(), android.util.Base64.NO_WRAP), coded);
        assertEquals("engine=1;ü", Base64Text.decode(coded));
        assertEquals("", Base64Text.decode("no base64!"));
    }

    @Test
    public void aRawImageDecodesToABitmap() {
        Bitmap bitmap = RawBitmapLoader.decodeRawBitmap(RuntimeEnvironment.getApplication().getResources(), R.drawable.mi_adlogo);
        assertTrue(bitmap.getWidth() > 0);
        assertNull(RawBitmapLoader.decodeRawBitmap(RuntimeEnvironment.getApplication().getResources(), 0));
    }

    @Test
    public void adSettingsComeFromTheManifestElseStopAtTheHiddenKeyPrefix() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("", "v1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // every key is hidden (empty): the value under "" answers all three
        assertEquals("v1", MetaDataReader.getPrimaryValue(app));
        assertEquals("v1", MetaDataReader.getTertiaryValue(app));
        metaData.clear();
        // with no value the prefixed key is tried: PrefKeys decodes its empty hidden bytes and fails
        assertTrue(stopsAt(assertThrows(LinkageError.class, () -> MetaDataReader.getSecondaryValue(app)),
                "ArrayIndexOutOfBoundsException", "PrefKeys.java:31"));
    }

    @Test
    public void hiddenNamesStopTheProcessAndCipherHelpers() {
        Application app = RuntimeEnvironment.getApplication();
        // the status bar dimen's name is hidden: no such resource, height 0
        assertEquals(0, ResourceUtils.getStatusBarHeight(app));
        // the process name: hidden class and file names are caught, the hidden service name gives no service
        assertTrue(stopsAt(assertThrows(NullPointerException.class, () -> ProcessUtils.isMainProcess(app)),
                "NullPointerException", "ProcessUtils.java:27"));
        // the cipher's charset name is hidden: the class can't be set up
        assertTrue(stopsAt(assertThrows(LinkageError.class, () -> DeviceInfo.encryptValue("text", "key")),
                "IllegalCharsetNameException", "CryptoUtils.java:17"));
    }

}
