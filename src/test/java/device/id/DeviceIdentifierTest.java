package device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.provider.Settings;

import com.device.info.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import app.assets.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {

    @Before
    public void reset() {
        DeviceIdentifier.instance = null;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "android-id-7");
    }

    @Test
    public void buildsTheSameDeviceIdTwice() {
        String first = DeviceInfo.buildDeviceId();
        // a new run builds it again from what the device and the app kept
        DeviceIdentifier.instance = null;
        String second = DeviceInfo.buildDeviceId();
        assertEquals(first, second);
        // no build id, no readable serial: the app's own kept id is the source
        assertEquals(UUID.nameUUIDFromBytes(DeviceInfo.getOrCreateId().getBytes()).toString(), second);
        // the hidden store keys are one: the seed, written last, is what the store holds
        assertEquals(DeviceInfo.getOrCreateId(), MmkvStore.getString("", null));
        assertEquals(DeviceInfo.getOrCreateId(), DeviceIdentifier.getInstance().deviceSeed);
    }

    @Test
    public void anEmptyIdIsRetriedFromTheTokenOnlyAfterItsWait() throws InterruptedException {
        DeviceIdentifier identifier = DeviceIdentifier.getInstance();
        assertEquals("", identifier.getDeviceId());
        assertEquals("", identifier.getDeviceId());
        assertEquals(0, identifier.retryCount);

        // the wait is read from the wall clock
        Thread.sleep(1600);
        assertEquals(UUID.nameUUIDFromBytes("android-id-7".getBytes()).toString(), identifier.getDeviceId());
        assertEquals(1, identifier.retryCount);
    }

    @Test
    public void updateWithoutATokenOnlyCountsTheFirstAttempt() {
        DeviceIdentifier identifier = DeviceIdentifier.getInstance();
        identifier.updateSeed("");
        assertEquals(1, identifier.retryCount);
        assertEquals("", identifier.deviceId);
        // a later one without a token builds the id when an activity is on top or when forced
        identifier.updateId("", true);
        assertNotEquals("", identifier.deviceId);
        assertEquals(DeviceInfo.buildDeviceId(), identifier.deviceId);
    }
}
