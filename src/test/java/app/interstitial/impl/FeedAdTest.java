/*
 * Tests AdLoader's feed ads against an in-memory inventory keyed by ad unit. A load takes the next
 * ad from that unit's queue, and AdManager then holds its NativeAdData under the item's id.
 * Registering a view group reports a show, a tap on a registered view reports a click, and closing
 * the item reports close and destroys the ad. AdItem.listener records each event with the third
 * info value appended. The main looper is idled after each load because the results come through
 * it.
 */
package app.interstitial.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.ad.nativead.view.NativeAdData;
import app.ads.nativead.overlay.AdManager;
import app.ads.overlay.AdItem;

@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {
    final List<String> events = new ArrayList<>();
    Activity activity;

    @Before
    public void setUp() {
        AdItem.listener = (item, adId, event, info) -> events.add(event + (info.length > 2 ? info[2] : ""));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void feedAdLoadsItsDataIsShownTappedAndClosedDestroysIt() {
        MMFeedAd ad = new MMFeedAd("title", "", "Open", "http://icon", "http://image");
        // Each unit maps to a queue of ads, and each load takes one of them, so a unit needs one
        // ad per load.
        MMAdFeed.INVENTORY.put("unit", new LinkedList<>(Collections.singletonList(ad)));
        AdItem item = new AdItem(4, "pos", "unit");
        new AdLoader().loadAd(item);
        shadowOf(Looper.getMainLooper()).idle();
        NativeAdData data = AdManager.getInstance().getAd(4);
        // The empty description comes back as the title, as the second value shows.
        assertEquals(Arrays.asList("title", "title", "Open", "http://icon"), Arrays.asList(data.getTitle(), data.getDescription(), data.getCtaText(), data.getIconUrl()));
        assertEquals(Collections.singletonList("http://image"), data.getImages());
        assertTrue(data.getLogo() != null);

        FrameLayout container = new FrameLayout(activity);
        Button button = new Button(activity);
        container.addView(button);
        activity.setContentView(container);
        data.registerGroup(container, Collections.<View>singletonList(button), new FrameLayout.LayoutParams(1, 1));
        button.performClick();
        item.close();
        assertEquals(Arrays.asList("load", "show", "click", "close"), events);
        assertTrue(ad.isDestroyed());
    }

    @Test
    public void noFillAndAnAdWithNothingToShowAreLoadErrors() {
        AdItem empty = new AdItem(5, "pos", "none");
        new AdLoader().loadAd(empty);
        MMAdFeed.INVENTORY.put("bare", new LinkedList<>(Collections.singletonList(new MMFeedAd("t", "d", "", "http://icon"))));
        new AdLoader().loadAd(new AdItem(6, "pos", "bare"));
        shadowOf(Looper.getMainLooper()).idle();
        // Unit "none" has no ads and reports "error-300-300". The ad in "bare", with an empty
        // third field and no image, fails as a plain "error" and is not stored.
        assertEquals(Arrays.asList("error-300-300", "error"), events);
        assertEquals(null, AdManager.getInstance().getAd(6));
    }

    @Test
    public void theSameItemLoadedAgainAfterItsCloseOrRemovalGetsItsViewsRegisteredAgain() {
        MMAdFeed.INVENTORY.put("again", new LinkedList<>(Arrays.asList(new MMFeedAd("t", "d", "Open", "http://icon"),
                new MMFeedAd("t", "d", "Open", "http://icon"), new MMFeedAd("t", "d", "Open", "http://icon"))));
        AdLoader loader = new AdLoader();
        AdItem item = new AdItem(8, "pos", "again");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // All three rounds use the same item and container. Round 0 ends with close and the later
        // rounds with removeAd, and each new load must register the button again before show and
        // click are reported.
        for (int round = 0; round < 3; round++) {
            loader.loadAd(item);
            shadowOf(Looper.getMainLooper()).idle();
            Button button = new Button(activity);
            container.addView(button);
            AdManager.getInstance().getAd(8).registerGroup(container, Collections.<View>singletonList(button), new FrameLayout.LayoutParams(1, 1));
            button.performClick();
            if (round == 0) {
                item.close();
            } else {
                loader.removeAd(item);
            }
        }
        // removeAd reports no close event, which is why the last two rounds end at click.
        assertEquals(Arrays.asList("load", "show", "click", "close", "load", "show", "click", "load", "show", "click"), events);
    }

    @Test
    public void aFeedAdWithoutAnIconIsReady() {
        MMAdFeed.INVENTORY.put("noicon", new LinkedList<>(Collections.singletonList(new MMFeedAd("t", "d", "Open", null, "http://image"))));
        new AdLoader().loadAd(new AdItem(9, "pos", "noicon"));
        shadowOf(Looper.getMainLooper()).idle();
        // A null icon URL stays null, and the load still succeeds with no error event.
        assertEquals(null, AdManager.getInstance().getAd(9).getIconUrl());
        assertEquals(Arrays.asList("load"), events);
    }
}
