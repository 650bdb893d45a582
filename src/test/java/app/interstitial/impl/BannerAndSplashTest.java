/*
 * Drives the banner and splash helpers on a Robolectric activity. AdItem.listener collects each
 * event name into one list, adding the third info value when there is one. Each test advances the
 * main looper so that posted work runs. It then checks the views left under the content frame, the
 * order of events and the item's state.
 */
package app.interstitial.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.overlay.AdContext;
import app.ads.overlay.AdItem;

@RunWith(RobolectricTestRunner.class)
public class BannerAndSplashTest {
    final List<String> events = new ArrayList<>();
    Activity activity;
    ViewGroup content;

    @Before
    public void setUp() {
        // Error codes show up as "error-200" and the like because the third info value is appended
        // to the event name.
        AdItem.listener = (item, adId, event, info) -> events.add(event + (info.length > 2 ? info[2] : ""));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannerGoesToTheBottomButItsWidthFromTheHiddenWindowServiceIsZeroSoItIsRefusedAndRemoved() {
        AdItem item = new AdItem(1, "pos", "unit");
        BannerAdHelper banner = new BannerAdHelper();
        banner.initSdk();
        // the screen size is read from the window service, whose name is hidden: there is none, so the size is 0
        assertEquals(0, banner.screenShortSide);
        banner.loadBanner(item, new AdContext(activity));
        // idle(0) runs the work loadBanner posted to the main looper without moving the clock.
        idle(0);
        FrameLayout container = (FrameLayout) content.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("error-200", "close"), events);
        banner.removeBanner(item);
        assertNull(container.getParent());
    }

    @Test
    public void splashShowsCountsDownIsTappedAndEndsByItself() {
        AdItem item = new AdItem(2, "pos", "unit");
        new SplashAdHelper().attach(item, new AdContext(activity));
        idle(0);
        View ad = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        ((ViewGroup) ad).getChildAt(0).performClick();
        // Five seconds of looper time let the countdown run out, so the splash closes by itself
        // and releases the item.
        idle(5_000);
        assertEquals(Arrays.asList("show", "countdown", "click", "close"), events);
        assertEquals(AdItem.STATE_RELEASED, item.getState());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void splashOnTheTopActivityWithoutAdUnitReportsTheErrorAndTakesItsCoverAway() {
        AdItem item = new AdItem(3, "pos", "");
        new SplashAdHelper().reattach(item);
        // reattach adds the cover view at once, before the looper runs; the error and the cover's
        // removal come only on idle.
        assertEquals(1, content.getChildCount());
        idle(0);
        assertEquals(Arrays.asList("error-100"), events);
        assertEquals(0, content.getChildCount());
    }
}
