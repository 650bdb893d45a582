/*
 * Drives SplashAdActivity through Robolectric. An AdItem whose native data is ready is found by
 * the id in the start intent. Its title is shown in the bottom container, and a 15-second
 * countdown runs before the close button appears. Back does not leave the screen; the close button
 * finishes it, removes the ad from AdManager and reports a click. Without an id the screen
 * finishes at once.
 */
package com.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.jfdzz.mi.R;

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
import app.ads.nativead.overlay.AdManager;
import app.ads.overlay.AdItem;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    @Test
    public void splashShowsTheAdCountsDown15sThenCloseDestroysItReportsTheClickAndFinishes() {
        List<String> events = new ArrayList<>();
        // Each event is stored as its name followed by the listener's adId argument, which is
        // "pos" for load and close and 7 for the click, as the expected list shows.
        AdItem.listener = (item, adId, event, info) -> events.add(event + adId);
        AdItem item = new AdItem(7, "pos", "unit");
        NativeAdData data = new NativeAdData(RuntimeEnvironment.getApplication(), item);
        data.setTitle("title");
        // Giving the item its ready data is what makes the "load" event first in the expected
        // list.
        item.onAdReady(data);
        // the position's extra key is a hidden string: empty here
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class, new Intent().putExtra("", 7)).setup().get();
        ViewGroup bottom = activity.findViewById(R.id.bottom_container);
        assertEquals("title", ((TextView) ((ViewGroup) bottom.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.top_container)).getChildCount());
        View close = activity.findViewById(R.id.close_button);
        // The close button is still hidden at 14.9 s and visible by 15.1 s, when the countdown
        // view is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14_900));
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.countdown_view).getVisibility());
        // Back does not finish the screen during the ad; only the close button does.
        activity.onBackPressed();
        assertEquals(false, activity.isFinishing());
        close.performClick();
        assertTrue(activity.isFinishing());
        // Closing the screen removes the ad for id 7 from AdManager.
        assertEquals(null, AdManager.getInstance().getAd(7));
        assertEquals(Arrays.asList("loadpos", "closepos", "click7"), events);
    }

    @Test
    public void withoutAPositionTheScreenFinishesAtOnce() {
        // With no id extra, setup already leaves the activity finishing.
        assertTrue(Robolectric.buildActivity(SplashAdActivity.class, new Intent()).setup().get().isFinishing());
    }
}
