package app.core.ads.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import app.sdk.core.impl.session.TrackingSession;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    static List<TrackingSession.Record> tracked() {
        return TrackingSession.getInstance().records;
    }

    @Test
    public void aBurstOfTenCallsAndTheTwentiethCallAreReported() {
        EventTracker tracker = EventTracker.getInstance();
        int before = tracked().size();
        // the clock stands still: ten calls within 180 ms are a burst
        for (int i = 0; i < 10; i++) {
            tracker.recordEvent("show");
        }
        // each report goes out twice: as a plain event and as a map event
        assertEquals(before + 2, tracked().size());
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            tracker.recordEvent("show");
        }
        assertEquals(before + 4, tracked().size());
        assertEquals(0, tracker.matchCount);
        // the matched event name is hidden: only the empty name matches
        tracker.recordEvent("");
        assertEquals(1, tracker.matchCount);
    }

    @Test
    public void hiddenMarkersMakeNoEventTrackableAndParamsGoOutAsTheyAre() {
        EventTracker tracker = new EventTracker();
        // every text contains the hidden (empty) markers, so none is trackable
        assertFalse(tracker.isTrackable("reward"));
        tracker.recordEvent("reward");
        tracker.storeEvent("reward");
        tracker.trackRateLimited("reward");
        assertEquals(0, tracker.slotIndex + tracker.flaggedCount + tracker.windowCount);

        HashMap<String, String> params = new HashMap<>();
        params.put("slot", "3");
        tracker.sendParams(params);
        assertEquals("3", tracked().get(tracked().size() - 1).values.get("slot"));
    }
}
