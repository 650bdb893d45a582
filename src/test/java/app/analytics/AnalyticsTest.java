/*
 * Checks that analytics calls from AnalyticsServiceImpl, the static tracker facades and
 * AnalyticsAgent reach the recording classes MobclickAgent, UMGameAgent and TrackingSession. The
 * tests then read back those classes' public lists. The lists are static and shared by all tests,
 * so each assertion looks only at the newest entry.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.talmetec.core.api.AnalyticsAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.core.AnalyticsServiceImpl;
import app.sdk.core.impl.session.TrackingSession;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the newest vendor event. With an empty list the index is -1 and the call throws, so
     * call it only after an event has been sent.
     */
    private static MobclickAgent.Event lastVendorEvent() {
        return MobclickAgent.events.get(MobclickAgent.events.size() - 1);
    }

    /**
     * Returns the newest session record, with the same need for at least one earlier record.
     */
    private static TrackingSession.Record lastTracked() {
        List<TrackingSession.Record> records = TrackingSession.getInstance().records;
        return records.get(records.size() - 1);
    }

    @Test
    public void gameEventReachesBothVendorsWithItsValues() {
        // init2 sets the vendor up: event processing is switched on and pages are tracked in
        // manual legacy mode, as the next two asserts check.
        new AnalyticsServiceImpl().init2(app);
        assertTrue(UMConfigure.processEvent);
        assertEquals(MobclickAgent.PageMode.LEGACY_MANUAL, MobclickAgent.pageMode);

        HashMap<String, String> params = new HashMap<>();
        params.put("coins", "30");
        params.put("shop", "main");
        new AnalyticsServiceImpl().event2(app, "buy_item", params);

        assertEquals("buy_item", lastVendorEvent().id);
        // every key holds the hidden numeric-key marker (empty), so numeric texts go as numbers
        assertEquals(30, lastVendorEvent().values.get("coins"));
        assertEquals("main", lastVendorEvent().values.get("shop"));
        assertEquals("buy_item", lastTracked().name);
        // The tracking session keeps the original text "30"; only the vendor's copy turns numeric
        // texts into numbers.
        assertEquals("30", lastTracked().values.get("coins"));

        // A crash upload is kept as a real-time record.
        new AnalyticsServiceImpl().crashUpload2("crash", new HashMap<>());
        assertTrue(lastTracked().realTime);
    }

    @Test
    public void mapEventFromTrackerIsSentAsText() {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("n", 5);
        attrs.put("flag", true);
        // From a map event the integer 5 reaches the vendor as a number, while the boolean reaches
        // the session as the text "true".
        com.talmetec.EventReporter.trackEventWithMap("label", attrs);
        assertEquals("label", lastVendorEvent().id);
        assertEquals(5, lastVendorEvent().values.get("n"));
        assertEquals("true", lastTracked().values.get("flag"));

        com.obvara.EventTracker.trackEvent("opened");
        assertEquals("opened", lastTracked().name);
    }

    @Test
    public void paysReachTheGameAgent() {
        com.evtelin.Analytics.recordPayment(6.0, 60.0, 2);
        // Both payment calls are recorded as one list holding their arguments in call order.
        assertEquals(Arrays.<Object>asList(6.0, 60.0, 2), UMGameAgent.payments.get(UMGameAgent.payments.size() - 1));
        com.evtelin.Analytics.recordPaymentDetailed(6.0, "gem", 3, 2.0, 1);
        assertEquals(Arrays.<Object>asList(6.0, "gem", 3, 2.0, 1), UMGameAgent.payments.get(UMGameAgent.payments.size() - 1));
    }

    @Test
    public void pauseAndResumeFollowTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming stores this activity as the session's resumed one; pausing it afterwards sets
        // that back to null.
        AnalyticsAgent.getInstance().activityOnResume(activity);
        assertSame(activity, TrackingSession.getInstance().resumed);
        AnalyticsAgent.getInstance().activityOnPause(activity);
        assertNull(TrackingSession.getInstance().resumed);
    }

    @Test
    public void pageEndIsReportedUnderItsTitle() {
        // The page end becomes a vendor event whose id is the page title; the duration of 100 is
        // not checked.
        Analytics.onPageEnd("shop", 100);
        assertEquals("shop", lastVendorEvent().id);
    }
}
