package com.xiaomi.onetrack;

import static com.xiaomi.onetrack.EventPipelineTest.flush;
import static com.xiaomi.onetrack.EventPipelineTest.loggedError;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;

import com.xiaomi.ad.common.device.c;
import com.xiaomi.ad.common.io.FileUtils;
import com.xiaomi.onetrack.config.CloudConfigManager;
import com.xiaomi.onetrack.config.GlobalConfigManager;
import com.xiaomi.onetrack.config.CloudConfigStore;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.security.HashUtils;
import com.xiaomi.onetrack.security.KeyConfig;
import com.xiaomi.onetrack.security.KeyStoreCipher;
import com.xiaomi.onetrack.security.RsaUtils;
import com.xiaomi.onetrack.security.SymmetricCipher;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidHelper;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Cloud config, intervals, key exchange and crypto, HTTP helpers, device ids. */
@RunWith(RobolectricTestRunner.class)
public class ConfigKeysDevicesTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        // granted at install on a phone, from the manifest
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        OneTrack.createInstance(app, new Configuration("app-1", "store"));
        String url = server.url("/").toString();
        com.xiaomi.onetrack.util.ConfigHelper.getInstance().updateConfig(new JSONObject()
                .put(com.xiaomi.onetrack.util.ConfigHelper.KEY_CONFIG_URL, url + "config")
                .put(com.xiaomi.onetrack.util.ConfigHelper.KEY_SERVER_URL, url + "server")
                .put(com.xiaomi.onetrack.util.ConfigHelper.KEY_KEY_URL, url + "key"));
        server.enqueue(new MockResponse().setBody("{}"));
        flush(TaskExecutor::execute);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void cloudConfigRequestStopsAtItsSignatureAndGettersFallBack() {
        CloudConfigManager.refreshConfig(new java.util.ArrayList<>(Collections.singletonList("level")));
        // The form is signed with a hidden digest name: the request never leaves, nothing is parsed.
        assertTrue(loggedError(RuntimeException.class, "CloudConfigManager.requestConfig"));
        assertTrue(loggedError(RuntimeException.class, "HashUtils.getDigest"));
        assertEquals(0, server.getRequestCount());
        // Reading back: the store's database name is hidden, so each typed getter gives its default.
        assertEquals(7, CloudConfigStore.getInstance().getInt("level", "s1", "priority", 7));
        assertEquals(100, CloudConfigStore.getInstance().getLimit("level", "u1"));
    }

    @Test
    public void newerRemoteVersionIsFetchedOnceAfterItsDelay() throws Exception {
        // A report item: its name and version keys are hidden (both empty), so the one value is both.
        JSONObject report = new JSONObject().put("", new JSONArray().put(new JSONObject().put("", 5)));
        CloudConfigManager.scheduleReport(report);
        flush(TaskExecutor::execute);
        assertEquals(Boolean.TRUE, CloudConfigManager.getFlagMap().get("5"));
        assertTrue(CloudConfigManager.getHandler().hasMessages(0));
        CloudConfigManager.scheduleReport(report);
        flush(TaskExecutor::execute);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertFalse(CloudConfigManager.getHandler().hasMessages(0));
        flush(TaskExecutor::execute);
        assertFalse(CloudConfigManager.getFlagMap().containsKey("5"));
        // The fetch stops where every config request does: at the hidden digest name of its signature.
        assertTrue(loggedError(RuntimeException.class, "RefreshEventConfigTask.run"));
    }

    @Test
    public void intervalsDefaultPerLevelUntilFetchedAndDebugMakesThemZero() {
        GlobalConfigManager.forceUpdate();
        // Signed as the cloud config request is: it stops at the hidden digest name.
        assertTrue(loggedError(RuntimeException.class, "GlobalConfigManager.requestConfig"));
        assertEquals(0, server.getRequestCount());
        assertEquals("", PrefsUtil.getCloudConfig());
        assertEquals(1000, UploadPolicy.getInterval(0));
        assertEquals(15000, UploadPolicy.getInterval(1));
        assertEquals(900000, UploadPolicy.getInterval(2));
        OneTrack.setDebugMode(true);
        assertEquals(0, UploadPolicy.getInterval(2));
        OneTrack.setDebugMode(false);
    }

    @Test
    public void keyExchangeStopsAtTheHiddenCipherNames() throws Exception {
        assertArrayEquals(new String[]{"", ""}, KeyConfig.getInstance().getKeys());
        // The AES key generator was asked for a hidden algorithm when the class loaded: there is none, and
        // the exchange stops at the new key before anything is sent.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("SymmetricCipher.keyGenerator")));
        assertEquals(0, server.getRequestCount());
        assertFalse(UploadPolicy.canUpload());
        assertNull(SymmetricCipher.encrypt("payload".getBytes(), new byte[16]));
        assertNull(RsaUtils.encryptWithFixedKey(new byte[16]));
        assertThrows(NoSuchAlgorithmException.class, () -> KeyStoreCipher.encryptWithKeyStore(app, "keys"));
        assertThrows(RuntimeException.class, () -> HashUtils.hashHex("payload"));
        assertEquals("00ff", HashUtils.toHexString(new byte[]{0, -1}, true));
    }

    @Test
    public void failedCipherCallsAnswerNullInsteadOfThrowing() {
        // Each call fails inside the cipher (here at its hidden name, as with a wrong key or bad data).
        assertNull(SymmetricCipher.decryptHex("00ff", "key"));
        assertNull(SymmetricCipher.decryptBase64("AAEC", "key"));
        assertNull(SymmetricCipher.encryptBase64("payload", "key"));
    }

    @Test
    public void httpCallsStopAtTheHiddenMethodNameBeforeTheServer() throws Exception {
        String url = server.url("/upload").toString();
        assertNull(HttpHelper.postBytes(url, new byte[]{1, 2}));
        assertNull(HttpHelper.get(url));
        assertTrue(HttpHelper.isUrlReachable(url));
        assertTrue(HttpHelper.isUrlReachable(""));
        assertEquals(0, server.getRequestCount());
        // The connectivity service's name is hidden: no manager, so never connected.
        assertFalse(NetworkUtils.isNetworkConnected());
        assertEquals(OneTrack.NetType.UNKNOWN, NetworkUtils.getNetType(app));
    }

    @Test
    public void oaidProviderProxyAsksEachMethodByItsOwnCode() {
        // A provider as its interface declares it: isSupported is call 1, getOaid call 2.
        Binder provider = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeInt(1);
                } else {
                    reply.writeString("oaid-" + code);
                }
                return true;
            }
        };
        IOaidProvider proxy = new IOaidProvider.Proxy(provider);
        assertTrue(proxy.isSupported());
        assertEquals("oaid-2", proxy.getOaid());
    }

    @Test
    public void oaidHelperLocksItselfNotTheSharedEmptyString() throws Exception {
        FutureTask<String> ask = new FutureTask<>(() -> new OaidHelper().getOaid(app));
        synchronized ("") {
            new Thread(ask).start();
            assertEquals("", ask.get(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void deviceIdsUnderRobolectric() throws Exception {
        assertEquals(Build.MODEL, DeviceUtil.getModel());
        assertEquals("", DeviceUtil.getImeiMd5(app));
        assertEquals("", DeviceUtil.getGaid(app));
        // No OAID service on this device: empty, and after three tries it is no longer asked for.
        for (int i = 0; i < 4; i++) {
            assertEquals("", OaidHelper.getInstance().getOaid(app));
        }
        // The vendor id class's name is hidden: no class, no id.
        assertNull(new c().a(app));
        assertFalse(c.a());
        File file = new File(app.getFilesDir(), "ids.txt");
        assertTrue(FileUtils.writeStringToFile("id-1", file));
        assertEquals("id-1", FileUtils.readFileToString(file));
    }
}
