/*
 * Robolectric tests of TemplateAdHelper's render, register, click, close and remove flow, with
 * events recorded through AdItem.listener in the same way as MediationAdsTest. renderAndRegister
 * plays the host's part: it adds a 100 by 100 layout tagged "wrap" to the activity, points the
 * item at that tag, renders it, and registers the wrap as the ad's view. The helper's adContainers
 * and adHolders maps show what it still tracks after a close or a removal.
 */
package ad.interstitial.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.nativead.view.NativeAdData;
import app.ad.nativead.view.ViewFactory;
import app.ads.overlay.AdItem;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdTest {
    final List<String> events = new ArrayList<>();
    Activity activity;

    @Before
    public void setUp() {
        AdItem.listener = (item, adId, event, info) -> events.add(event + (info.length > 2 ? info[2] : ""));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * JUnit makes a new instance for each test, so every test starts with a fresh helper and empty
     * maps.
     */
    final TemplateAdHelper template = new TemplateAdHelper();
    FrameLayout wrap;

    /** Renders the item; then, as the host does, puts the ad's template view in its wrap layout and registers it. */
    NativeAdData renderAndRegister(AdItem item) {
        wrap = new FrameLayout(activity);
        wrap.setTag("wrap");
        activity.addContentView(wrap, new FrameLayout.LayoutParams(100, 100));
        // The item's look names "wrap", the same tag set on the layout above.
        item.setLook(0, "", "wrap", "");
        template.scheduleRender(item);
        // Rendering is posted, so the looper must run before the item is loaded.
        MediationAdsTest.idle(0);
        assertEquals(AdItem.STATE_LOADED, item.getState());
        NativeAdData data = item.getNativeAd();
        // The template view's parent is put into the wrap, as the host would do.
        wrap.addView((View) data.getView().getParent());
        data.registerAd(new ViewFactory.Holder(wrap).build(), new ArrayList<>(), null);
        return data;
    }

    @Test
    public void templateRendersIntoTheHostsContainerWhenItRegistersAndReportsClickAndClose() {
        AdItem item = new AdItem(5, "pos", "unit");
        NativeAdData data = renderAndRegister(item);
        // Registering stretches the wrap's width to match its parent, replacing the 100 px it was
        // added with.
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, wrap.getLayoutParams().width);
        // The ad's own layout is the template view's first child; its child 0 takes the click and
        // child 1 closes the ad.
        ViewGroup ad = (ViewGroup) ((ViewGroup) data.getView()).getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        MediationAdsTest.idle(0);
        assertEquals(Arrays.asList("click", "close"), events);
        // The close detaches the wrap from the screen and drops the helper's container for id 5.
        assertNull(wrap.getParent());
        assertNull(template.adContainers.get(5));
    }

    @Test
    public void removeAdTakesTheHostsContainerOffTheScreen() {
        renderAndRegister(new AdItem(7, "pos", "unit"));
        // A new item with the same id 7 is enough to take down the rendered ad, and the removal
        // reports no event.
        template.removeAd(new AdItem(7, "pos", "unit"));
        assertNull(wrap.getParent());
        assertEquals(Arrays.asList(), events);
    }

    @Test
    public void templateWithoutAdUnitReportsTheLoadError() {
        AdItem item = new AdItem(6, "pos", "");
        new TemplateAdHelper().scheduleRender(item);
        MediationAdsTest.idle(0);
        // An empty ad unit reports only the load error, and the item holds no native ad.
        assertEquals(Arrays.asList("error-100"), events);
        assertNull(item.getNativeAd());
    }

    @Test
    public void theSameItemRenderedAgainAfterItsCloseOrRemovalIsShownAgain() {
        AdItem item = new AdItem(8, "pos", "unit");
        ViewGroup container = (ViewGroup) renderAndRegister(item).getView();
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        MediationAdsTest.idle(0);
        // Rendering again after the close gives a container with a single child, not the old ad
        // beside a new one.
        container = (ViewGroup) renderAndRegister(item).getView();
        assertEquals(1, container.getChildCount());
        template.removeAd(item);
        container = (ViewGroup) renderAndRegister(item).getView();
        assertEquals(1, container.getChildCount());
        // After the removal and a new render, the helper holds no holder for id 8.
        assertNull(template.adHolders.get(8));
        // Only the first close is reported; the removal and the re-renders add no events.
        assertEquals(Arrays.asList("close"), events);
    }
}
