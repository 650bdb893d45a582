/*
 * Tests AdSdkHost.loadAd. It downloads the first image url of an item's NativeAdData into a bitmap
 * and writes the image size into the item's params. It reports an error through AdItem.listener
 * when the image or the ad's data is missing.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ad.nativead.view.NativeAdData;
import app.ads.overlay.AdItem;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class AdSdkHostTest {

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), until a bitmap arrives or the item enters
     * STATE_ERROR. Idling the main looper each round lets results posted to it run.
     */
    static NativeAdData load(AdItem item, String url) throws Exception {
        NativeAdData data = new NativeAdData(RuntimeEnvironment.getApplication(), item);
        data.setImageUrls(Collections.singletonList(url));
        item.setNativeAd(data);
        AdSdkHost.loadAd(item);
        for (int i = 0; i < 100 && data.getBitmap() == null && item.getState() != AdItem.STATE_ERROR; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return data;
    }

    @Test
    public void theAdImageIsLoadedFromTheServerAndItsSizeKept() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // A real PNG from the app's drawables is served, so decoding gives a bitmap with a
            // true height.
            byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/mi_adlogo.png"));
            server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
            AdItem item = new AdItem(8, "pos", "unit");
            NativeAdData data = load(item, server.url("/a.png").toString());
            // width and height are put under two hidden keys, both empty here: the height stays
            assertEquals(String.valueOf(data.getBitmap().getHeight()), item.getParams().get(""));
        }
    }

    @Test
    public void aMissingImageAndAMissingAdAreReported() throws Exception {
        List<String> events = new ArrayList<>();
        AdItem.listener = (item, adId, event, info) -> events.add(event + adId);
        // A local path that does not exist fails and gives "errorfile". Item 10 has no data and
        // gives "errornone"; events come in call order.
        NativeAdData data = load(new AdItem(9, "file", "unit"), "/no/such.png");
        assertNull(data.getBitmap());
        AdSdkHost.loadAd(new AdItem(10, "none", "unit"));
        assertEquals(Arrays.asList("errorfile", "errornone"), events);
    }
}
