/*
 * Tests the com.android.vinterface layer, which lets vendor adapters written against ADParam and
 * ADContainer, and a set of static utilities, run on the app's own ad, HTTP, storage, logging,
 * analytics and resource code. Vendor records each vendor call in calls, so a test can check what
 * BaseAdapter forwarded and in what order. Other tests replace static hooks (log reporter, event
 * reporter, analytics reporter) to see what the utilities emit, and set them back to null before
 * asserting so later tests are unaffected. The HTTP tests use a MockWebServer and wait on a latch
 * for the asynchronous callback.
 */
package com.android.vinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.vinterface.net.HttpClient;
import com.android.vinterface.net.HttpClientManager;
import com.android.vinterface.util.AppInfoUtil;
import com.android.vinterface.util.HandlerUtil;
import com.android.vinterface.util.LifecycleUtil;
import com.android.vinterface.util.LogUtil;
import com.android.vinterface.util.MMKVUtils;
import com.android.vinterface.util.TJManager;
import com.android.vinterface.util.XMiResUtil;
import com.android.vinterface.util.ad.ADContainer;
import com.android.vinterface.util.ad.ADParam;
import com.android.vinterface.util.ad.BaseAdapter;
import com.android.vinterface.util.ad.FakeAdapter;
import com.android.vinterface.util.ad.NativeAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ads.overlay.AdContext;
import kotlin.Unit;
import app.ads.overlay.AdItem;
import app.assets.AnalyticsReporter;
import app.core.ad.AdManager;
import app.sdk.core.common.tracking.ServiceEvents;
import app.sdk.core.common.assets.AssetsInfo;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import sdk.core.internal.log.logger.LogManager;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Shared record of calls from Vendor, the register listener, HandlerUtil's task, the event
     * reporter and the analytics reporter; JUnit makes a new list per test.
     */
    final List<String> calls = new ArrayList<>();

    /** A vendor adapter as the host writes one: records what the bridge hands it. */
    class Vendor extends FakeAdapter {
        @Override
        public boolean vInit(Activity activity) {
            calls.add("init");
            // Reports success only when given a non-null activity.
            return activity != null;
        }

        @Override
        public void loadVAD(ADParam adParam) {
            // Records the AdItem's id as seen through ADParam.getADParams(), so item 7 gives
            // "load7".
            calls.add("load" + adParam.getADParams().getId());
        }

        @Override
        public void openVAD(ADParam adParam, ADContainer container) {
            calls.add("open" + adParam.getADParams().getId());
            // Adds one plain view through the container, which the first test counts as the
            // content frame's only child.
            container.addADView(new View(container.getActivity()), "");
        }

        @Override
        public void closeVAD(ADParam adParam) {
            calls.add("close" + adParam.getADParams().getId());
        }
    }

    @Test
    public void baseAdapterHandsTheHostsCallsToTheVendorOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The host-side calls below go to BaseAdapter, which passes each one to the wrapped
        // vendor.
        BaseAdapter adapter = new BaseAdapter(new Vendor());
        AdItem item = new AdItem(7, "pos", "unit");
        assertTrue(adapter.init(activity));
        adapter.loadAD(item);
        adapter.openAD(item, new AdContext(activity));
        adapter.closeAD(item);
        // Each host call reaches the vendor exactly once, in call order.
        assertEquals("[init, load7, open7, close7]", calls.toString());
        // closeVAD here only records, so the view added by openVAD is still there.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void nativeDataThatTheVendorFillsReachesTheNativeAdAndItsViewRegistration() {
        Context context = LifecycleUtil.getContext();
        // The setters below fill the vendor-side data; getNativeADData turns it into the app's own
        // native-ad type.
        NativeAdData data = new NativeAdData(context, new ADParam(new AdItem(8, "pos", "unit")));
        data.setTittle("title");
        data.setDesc("desc");
        data.setButtonText("go");
        data.setImageList(List.of("img"));
        // The listener gets the views passed to registerGroup, so one view records "register1"; it
        // returns Unit because it implements a Kotlin function type.
        data.setRegisterListener((group, views, params) -> {
            calls.add("register" + views.size());
            return Unit.INSTANCE;
        });
        app.ad.nativead.view.NativeAdData ad = data.getNativeADData();
        // The image list prints in list form, "[img]".
        assertEquals("title desc go [img]", ad.getTitle() + " " + ad.getDescription() + " " + ad.getCtaText() + " " + ad.getImages());
        ad.registerGroup(new FrameLayout(context), List.of(new View(context)), new FrameLayout.LayoutParams(1, 1));
        assertEquals("[register1]", calls.toString());
    }

    /**
     * Starts a GET or POST with "t" as second argument and blocks until the callback arrives; the
     * one-element array lets the lambda hand its value back, and the assertion fails the test if
     * nothing arrives within 10 seconds.
     */
    static String fetch(boolean post, String url) throws InterruptedException {
        final String[] result = {"unset"};
        final CountDownLatch done = new CountDownLatch(1);
        HttpClient.HttpCallback callback = data -> {
            result[0] = data;
            done.countDown();
        };
        if (post) {
            HttpClientManager.postDataAsync(url, "t", callback);
        } else {
            HttpClientManager.getDataAsync(url, "t", callback);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void getDataFollowsRedirectsToTheAnsweringAddressAndFailuresGiveNull() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The three queued responses are served in request order: the redirect and its target
            // answer the GET, and the 500 answers the POST.
            server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/final"));
            server.enqueue(new MockResponse().setBody("ok"));
            server.enqueue(new MockResponse().setResponseCode(500));
            // The GET's result is the address it ended at after following the 302, not the body
            // "ok".
            assertEquals(server.url("/final").toString(), fetch(false, server.url("/start").toString()));
            // A 500 answer gives null.
            assertNull(fetch(true, server.url("/post").toString()));
            // The first two recorded requests are the GET and its redirect; the third is the POST.
            server.takeRequest();
            server.takeRequest();
            assertEquals("POST", server.takeRequest().getMethod());
        }
    }

    @Test
    public void utilitiesReachTheStoreTheLogTheMainThreadTheManifestAndTheResources() {
        MMKVUtils.putString("k", "v");
        assertEquals("v", MMKVUtils.getString("k", ""));
        // Reading the string stored under "k" as an int gives the default 3.
        assertEquals(3, MMKVUtils.getInt("k", 3));

        List<Integer> levels = new ArrayList<>();
        // Captures the priority of each log line; it is set back to null before the assertion, so
        // a failing assertion cannot leave it in place.
        LogManager.getInstance().reporter = (priority, tag, msg, tr) -> levels.add(priority);
        LogUtil.d("", "m");
        LogUtil.i("", "m");
        LogManager.getInstance().reporter = null;
        assertEquals(List.of(Log.DEBUG, Log.INFO), levels);

        // Due at 1000 ms: 999 ms of looper time leaves calls empty, and one more millisecond runs
        // the task.
        HandlerUtil.postDelayed(() -> calls.add("ran"), 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("[ran]", calls.toString());

        Context context = LifecycleUtil.getContext();
        Bundle meta = new Bundle();
        meta.putInt(AssetsInfo.PROJECT_ID, 1042);
        // Puts the project id into the package's manifest metadata as an int; get_prjid returns it
        // as the string "1042".
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("1042", AppInfoUtil.get_prjid());

        // The layout from getMiTemplateMsg must contain the view whose id getTemplateContainer
        // returns.
        View template = LayoutInflater.from(LifecycleUtil.getContext()).inflate(XMiResUtil.getMiTemplateMsg(), null);
        assertNotNull(template.findViewById(XMiResUtil.getTemplateContainer()));
    }

    @Test
    public void tjManagerServiceEventsGoToTheHostsReporterOnlyOnceOneIsRegistered() {
        HashMap<String, String> attr = new HashMap<>();
        attr.put("k", "v");
        // With no reporter set, this first event is dropped; only the second call is recorded, as
        // id followed by attributes, "e{k=v}".
        TJManager.eventTjManagerServiceImp("e", attr);
        ServiceEvents.eventReporter = (context, id, a) -> calls.add(id + a);
        TJManager.eventTjManagerServiceImp("e", attr);
        // Cleared so later tests do not report into calls.
        ServiceEvents.eventReporter = null;
        assertEquals("[e{k=v}]", calls.toString());
    }

    @Test
    public void tjManagerDataReportsTellWhetherThePositionHasALoadedAdAndCarryTheSdkName() {
        List<HashMap<String, String>> reports = new ArrayList<>();
        AnalyticsReporter.reporter = new AnalyticsReporter() {
            @Override
            public void reportX2Data(Context context, String method, HashMap<String, String> params) {
                calls.add(method);
                reports.add(params);
            }
        };
        // Before any load the position reports 0; right after AdManager.load of a banner at
        // "tpos", with no looper idle, it reports 1.
        TJManager.reportIsHasAdEvent("tpos");
        AdItem item = new AdItem(9, "tpos", "unit").setAdType(AdManager.TYPE_BANNER);
        AdManager.getInstance().load(item);
        TJManager.reportIsHasAdEvent("tpos");
        HashMap<String, String> data = new HashMap<>();
        data.put("a", "1");
        // The sdk name is added to the caller's data in the same report.
        TJManager.reportX2Data("sdk", data);
        // Reset before asserting, so later tests do not report into this list.
        AnalyticsReporter.reporter = null;
        // Clears the load so "tpos" no longer counts as having an ad in later tests.
        AdManager.getInstance().clearTimeOut(item);
        // the position and its has-ad flag go under two hidden keys, both empty: the flag stays
        assertEquals("[{=0}, {=1}, {=sdk, a=1}]", reports.toString());
        // the report names are hidden too
        assertEquals("[, , ]", calls.toString());
    }
}
