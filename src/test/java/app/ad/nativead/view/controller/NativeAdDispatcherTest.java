/*
 * Tests NativeAdDispatcher under Robolectric. Native ad data is registered by ad id, and an AdItem
 * is then dispatched to a view chosen by its source type. Clicks and closes come back through the
 * static AdItem.listener, so each test sets that listener before it makes any item.
 */
package app.ad.nativead.view.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.nativead.view.NativeAdData;
import app.ad.nativead.view.layout.NativeInterstitialView;
import app.ads.overlay.AdItem;

@RunWith(RobolectricTestRunner.class)
public class NativeAdDispatcherTest {

    @Test
    public void anAdIsDispatchedToItsViewWhichStopsOnAHiddenServiceNameAndIsTappedAndClosedBySource() {
        List<String> events = new ArrayList<>();
        // Each event is recorded as its name followed by the item's position, so a load for
        // position "pos" becomes "loadpos".
        AdItem.listener = (item, adId, event, info) -> events.add(event + adId);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem item = new AdItem(12, "pos", "unit");
        item.setLook(3, "", "", "");
        NativeAdData data = new NativeAdData(activity, item);
        // Marking the item ready sends the first recorded event, "loadpos", before anything is
        // dispatched.
        item.onAdReady(data);
        NativeAdDispatcher scheduler = new NativeAdDispatcher();
        // The data goes in under the item's own id, 12, so the dispatch and the later lookups by
        // id find it.
        scheduler.putNativeData(12, data);
        // the source types are hidden (empty): an item of the empty source type gets the native interstitial view
        assertTrue(scheduler.dispatchNativeAd(item, null));
        // the view looks the window service up under a hidden (empty) name: none, so its set-up stops there
        assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)));
        assertTrue(scheduler.getBaseNativeViewById(12) instanceof NativeInterstitialView);
        // Event code 1 for id 12 is reported as a click, which adds "clickpos".
        scheduler.eventCallBack(12, 1, null);
        // The close takes away both the view and the data for id 12, as the two null checks show,
        // and adds "closepos".
        scheduler.closeNativeAD("");
        assertNull(scheduler.getBaseNativeViewById(12));
        assertNull(scheduler.getNativeDataById(12));
        assertEquals(Arrays.asList("loadpos", "clickpos", "closepos"), events);
    }

    @Test
    public void anUnknownSourceTypeOrAnAdWithoutDataIsNotShown() {
        List<String> events = new ArrayList<>();
        AdItem.listener = (item, adId, event, info) -> events.add(event + adId);
        AdItem item = new AdItem(13, "pos", "unit");
        item.onAdReady(new NativeAdData(Robolectric.buildActivity(Activity.class).get(), item));
        // The source type "other" matches no view, so the dispatch is refused and "errorpos" is
        // reported.
        item.setKind("", 0, "", "other");
        assertFalse(new NativeAdDispatcher().dispatchNativeAd(item, null));
        // An item that never got data is refused without any recorded event; only "loadpos" and
        // "errorpos" appear.
        assertFalse(new NativeAdDispatcher().dispatchNativeAd(new AdItem(14, "none", "unit"), null));
        assertEquals(Arrays.asList("loadpos", "errorpos"), events);
    }

    @Test
    public void aClickForAnAdWhoseViewIsGoneAndRecyclingDataWithoutAdInfoPassQuietly() {
        // Id 15 has no view, yet a click for it throws nothing.
        new NativeAdDispatcher().eventCallBack(15, 1, null);
        NativeAdData data = new NativeAdData(RuntimeEnvironment.getApplication(), null);
        data.setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        data.recycle();
        assertNull(data.getBitmap());
    }
}
