/*
 * Loads the DeviceInfo singleton and checks that it holds a non-empty session id, the same one
 * SessionContext gives. It also checks that the model and OS release come from Build and that the
 * app name is "app_name".
 */
package app.analytics.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics.core.device.session.SessionContext;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void loadsTheDeviceFactsOfThisSession() {
        DeviceInfo info = DeviceInfo.getInstance();
        info.loadDeviceInfo();
        assertEquals(SessionContext.getInstance().getSessionId(), info.sessionId);
        assertFalse(info.sessionId.isEmpty());
        assertEquals(Build.MODEL, info.model);
        assertEquals(Build.VERSION.RELEASE, info.osVersion);
        assertEquals("app_name", info.getAppName());
    }
}
