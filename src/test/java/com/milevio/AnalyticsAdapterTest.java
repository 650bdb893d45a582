/*
 * Checks that AnalyticsAdapter's level events merge the common parameters and account id set
 * beforehand, and that each event adds a state code: 0 for start, 1 for finish and -1 for fail.
 * Each event is read back as the newest record of the TrackingSession singleton.
 */
package com.milevio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import app.sdk.core.impl.session.TrackingSession;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdapterTest {

    /**
     * The newest record is the one the previous call tracked; this throws if nothing has been
     * tracked yet.
     */
    private static TrackingSession.Record lastTracked() {
        List<TrackingSession.Record> records = TrackingSession.getInstance().records;
        return records.get(records.size() - 1);
    }

    @Test
    public void levelsCarryStateCommonValuesAndAccount() {
        AnalyticsAdapter adapter = new AnalyticsAdapter();
        HashMap<String, Object> common = new HashMap<>();
        common.put("server", "s1");
        adapter.trackCommonParameter(common);
        adapter.setAccountId("u42");
        adapter.startLevel("3");
        assertEquals(0, lastTracked().values.get("state"));
        assertEquals("s1", lastTracked().values.get("server"));
        assertEquals("u42", lastTracked().values.get("account_id"));
        adapter.finishLevel("3", "win");
        assertEquals(1, lastTracked().values.get("state"));
        // A failed level also records its reason under "message".
        adapter.failLevel("4", "timeout");
        assertEquals(-1, lastTracked().values.get("state"));
        assertEquals("timeout", lastTracked().values.get("message"));
    }
}
