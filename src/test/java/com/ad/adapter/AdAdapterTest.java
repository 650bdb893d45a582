/*
 * Checks the ad path from the AdAdapter facade and the AdManager singleton down to loaders that
 * add and remove views in an activity's content frame. A static AdItem.listener, installed in
 * setUp, turns every ad event into a string in events, so each test can assert the exact event
 * sequence. Work posted by loads and opens runs only when idle advances the main looper's clock,
 * so the order of load, idle, check and open calls matters.
 */
package com.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.filter.AdFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.ads.overlay.AdContext;
import app.ads.overlay.AdItem;
import app.ads.overlay.AdSourceParam;
import app.ads.overlay.ConfigHolder;
import app.core.ad.AdManager;
import app.net.http.AdLoader;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {
    /**
     * Filled by the static listener; JUnit makes a new instance per test, so it starts empty each
     * time.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Each event is stored as its name followed by its first info value, if any; an "error"
        // event with info "other" becomes "errorother".
        AdItem.listener = (item, adId, event, info) -> events.add(event + (info.length > 0 ? info[0] : ""));
    }

    /**
     * Advances the main looper's clock by millis and runs everything due by then; idle(0) runs
     * only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void facadeInitsLoadsChecksOpensAndClosesAnInterstitial() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        AdAdapter adapter = new AdAdapter();
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        assertTrue(adapter.init(activity));
        // The source's params are copied into ConfigHolder's config, where the next assertion
        // reads "k" back.
        adapter.loadAdSource(new AdSourceParam("app", params));
        assertEquals("v", ConfigHolder.getInstance().getConfig().get("k"));
        // the hidden setting's key and its "on" value are both empty: the empty setting reads as on
        assertTrue(AdAdapter.isAcBackOpen);
        AdItem item = new AdItem(1, "pos", "unit").setAdType(AdManager.TYPE_INTERSTITIAL);
        adapter.loadAD(item);
        // The load completes on the main looper, so the item reaches STATE_LOADED only after this
        // idle.
        idle(0);
        adapter.checkAD(item);
        assertEquals(AdItem.STATE_LOADED, item.getState());
        int before = content.getChildCount();
        adapter.openAD(item, new AdContext(activity));
        // After up to 500 ms of looper time the open has added exactly one child to the content
        // frame; closeAD removes it without further idling.
        idle(500);
        assertEquals(before + 1, content.getChildCount());
        adapter.closeAD(item);
        assertEquals(before, content.getChildCount());
        // Only load and show reach the listener; checkAD and closeAD fire no event here.
        assertEquals(Arrays.asList("load", "show"), events);
    }

    @Test
    public void theAppsStartDrivesTheAdSourceThroughTheRegisteredServer() {
        AdLoader loader = AdLoader.getInstance();
        // The loader is already initialized with the application when the test starts, before any
        // code in this test runs.
        assertTrue(loader.initialized);
        assertSame(RuntimeEnvironment.getApplication(), loader.application);
        // Cleared so the next assertion shows that creating an activity sets it again.
        loader.activity = null;
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), loader.activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        loader.source.loadAdSource(new AdSourceParam("app", params));
        AdItem item = new AdItem(2, "pos", "unit").setAdType(AdManager.TYPE_BANNER);
        AdManager.getInstance().open(item, new AdContext(controller.get()));
        idle(0);
        // Destroying the activity clears the loader's activity, releases the open banner, empties
        // the manager's items and empties the config loaded above.
        controller.pause().stop().destroy();
        assertNull(loader.activity);
        assertEquals(AdItem.STATE_RELEASED, item.getState());
        assertEquals(0, AdManager.getInstance().items.size());
        assertTrue(ConfigHolder.getInstance().getConfig().isEmpty());
    }

    @Test
    public void eachFormatGoesToItsLoaderAnUnknownOneIsAnErrorAndOnlyLoadedAdsCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        AdManager manager = AdManager.getInstance();
        AdItem video = new AdItem(3, "vpos", "unit").setAdType(AdManager.TYPE_REWARD_VIDEO);
        // The position counts as having an ad only after the load has run on the looper, and no
        // longer after clearTimeOut.
        manager.load(video);
        assertFalse(AdFilter.isAd("vpos"));
        idle(0);
        assertTrue(AdFilter.isAd("vpos"));
        manager.clearTimeOut(video);
        assertFalse(AdFilter.isAd("vpos"));
        // An unknown ad type produces an "error" event that carries the type, and adds no view.
        manager.open(new AdItem(4, "pos", "unit").setAdType("other"), new AdContext(activity));
        // The splash adds the one view counted below; within 5 seconds more it counts down and
        // closes, which removes the view again.
        manager.openSplash("pos", "", "", "unit");
        idle(0);
        assertEquals(1, content.getChildCount());
        idle(5_000);
        assertEquals(Arrays.asList("load", "errorother", "show", "countdown", "close"), events);
        assertEquals(0, content.getChildCount());
    }
}
