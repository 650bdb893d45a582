package app.ads.nativead.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jh.jfdzz.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.nativetemplate.layout.InterstitialAdView;
import ad.nativetemplate.layout.NativeTemplateView;
import app.ad.nativead.overlay.AdContent;
import app.ad.nativead.view.NativeAdData;
import app.ads.nativead.ui.layout.ExpressMsgView;
import app.ads.overlay.AdItem;
import sdk.core.ad.render.Config;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {

    static NativeAdData data(Activity activity, int templateType) {
        AdItem item = new AdItem(11, "pos", "unit");
        item.setLook(templateType, "", "", "");
        item.putConfig("width", "300");
        NativeAdData data = new NativeAdData(activity, item);
        data.setTitle("title");
        data.setCtaText("Open");
        item.setNativeAd(data);
        return data;
    }

    @Test
    public void expressViewBuildsItsLayoutThenStopsOnItsHiddenSizeKeys() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpressMsgView view = new ExpressMsgView(activity, data(activity, 3));
        // the size settings are read under hidden (empty) keys: none is set there, so the number parse stops the render
        assertThrows(NumberFormatException.class, () -> view.bind(new AdContent(activity)));
        assertNotNull(view.findViewById(R.id.kdh));
        assertEquals(null, view.getParent());
    }

    @Test
    public void templateViewBuildsItsBoxesThenStopsOnItsHiddenLayoutKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeTemplateView view = new NativeTemplateView(activity, data(activity, 3));
        // the JSON layout is read under a hidden (empty) key: nothing is there to parse
        Exception stop = assertThrows(RuntimeException.class, () -> view.bind(new AdContent(activity)));
        assertEquals(NullPointerException.class, stop.getClass());
        assertNotNull(view.findViewById(R.id.j4n));
    }

    @Test
    public void interstitialViewSetsItsTextsThenStopsOnAHiddenServiceNameOrColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdView view = new InterstitialAdView(activity, new Config(data(activity, 3).getAdItem()));
        // the window service is looked up under a hidden (empty) name: there is none
        assertThrows(NullPointerException.class, () -> view.bind(new AdContent(activity)));
        assertEquals("title", view.titleView.getText().toString());
        assertEquals("Open", view.getButtonView().getText().toString());
        AdItem item = data(activity, 3).getAdItem();
        item.setKind("", 0, "network", "");
        // an ad from a named source gets a background colour that is hidden (empty)
        assertThrows(StringIndexOutOfBoundsException.class, () -> new InterstitialAdView(activity, new Config(item)).bind(new AdContent(activity)));
    }

    @Test
    public void interstitialViewWithATopMarginThatIsNoWholeNumberIsPlacedWithoutOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem item = data(activity, 3).getAdItem();
        // the top margin's key is hidden (empty)
        item.setExtra("", "12.5");
        InterstitialAdView view = new InterstitialAdView(activity, new Config(item));
        assertTrue(view.isValid());
        assertEquals(0, view.topMarginPx);
    }
}
