/*
 * Robolectric tests of the interstitial, reward-video and ad-SDK init flows. Each test records,
 * through the static AdItem.listener, the events an item reports, appending the third info value
 * when one is given; an error whose third value is -100 therefore reads "error-100". Main-looper
 * time is advanced by hand with idle, and taps reach the ad view that the SDK added last to the
 * activity's content.
 */
package ad.interstitial.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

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
public class MediationAdsTest {
    final List<String> events = new ArrayList<>();
    Activity activity;

    @Before
    public void setUp() {
        // The static listener is replaced before every test, so each test's events go to its own
        // fresh list.
        AdItem.listener = (item, adId, event, info) -> events.add(event + (info.length > 2 ? info[2] : ""));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle(long millis) {
        // Runs every main-looper task that falls due within the given milliseconds; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The ad view that the SDK put on the activity: tap its body (0) or its close button (1). */
    void tap(int child) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad view is the content's last child, the one added most recently.
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ad.getChildAt(child).performClick();
    }

    @Test
    public void interstitialLoadsShowsIsTappedAndClosed() {
        AdItem item = new AdItem(1, "pos", "unit");
        FullScreenInterstitialHelper helper = new FullScreenInterstitialHelper();
        helper.load(item);
        // Loading finishes in posted work, so the item is LOADED only after the looper has run.
        idle(0);
        assertEquals(AdItem.STATE_LOADED, item.getState());
        helper.showAd(item, new AdContext(activity));
        // Advances 500 ms so that the posted show work has run and the ad view exists before the
        // taps.
        idle(500);
        tap(0);
        tap(1);
        // Expects one event for each step, in order, with the click on the body coming before the
        // close.
        assertEquals(Arrays.asList("load", "show", "click", "close"), events);
        assertEquals(AdItem.STATE_RELEASED, item.getState());
    }

    @Test
    public void interstitialWithoutAdUnitReportsTheLoadErrorAndCannotShow() {
        // An empty ad unit makes the load fail, and showing the item afterwards reports an error
        // of its own.
        AdItem item = new AdItem(2, "pos", "");
        FullScreenInterstitialHelper helper = new FullScreenInterstitialHelper();
        helper.load(item);
        idle(0);
        helper.showAd(item, new AdContext(activity));
        // The load reports error with -100, and the show attempt adds a plain "error" with no
        // code.
        assertEquals(Arrays.asList("error-100", "error"), events);
    }

    @Test
    public void rewardVideoWatchedToTheEndRewardsOnClose() {
        AdItem item = new AdItem(3, "pos", "unit");
        RewardVideoHelper helper = new RewardVideoHelper();
        helper.loadAd(item);
        idle(0);
        helper.showRewardVideo(item, new AdContext(activity));
        tap(0);
        // Advances 15 seconds of looper time before the close, and with that much time passed the
        // close reports reward.
        idle(15_000);
        tap(1);
        assertEquals(Arrays.asList("load", "show", "click", "reward", "close"), events);
        // A shown and closed ad no longer stays among the helper's loaded ads.
        assertEquals(0, helper.loadedAds.size());
    }

    @Test
    public void rewardVideoClosedEarlyReportsNoReward() {
        AdItem item = new AdItem(4, "pos", "unit");
        RewardVideoHelper helper = new RewardVideoHelper();
        helper.loadAd(item);
        idle(0);
        helper.showRewardVideo(item, new AdContext(activity));
        // Only 1 second passes before the close, so the close reports error instead of reward.
        idle(1_000);
        tap(1);
        assertEquals(Arrays.asList("load", "show", "error", "close"), events);
    }

    @Test
    public void sdkInitCallsBackSuccessAndAnInitializedSdkAnswersAtOnce() {
        List<String> results = new ArrayList<>();
        AdSdkManager.InitCallback callback = callback(results);
        // The shared singleton is used here, so its init state carries over to any later use in
        // the same process.
        AdSdkManager manager = AdSdkManager.getInstance();
        manager.init("app", callback);
        idle(0);
        // The second init comes after the first has finished and answers success without the
        // looper running again.
        manager.init("app", callback);
        assertEquals(Arrays.asList("success", "success"), results);
    }

    @Test
    public void failedSdkInitCallsBackTheFailureAndARetryCallsBackAgain() {
        List<String> results = new ArrayList<>();
        // A fresh manager rather than the shared one, so an earlier successful init can't make
        // this one start out initialized.
        AdSdkManager manager = new AdSdkManager();
        // An empty app id fails with -100; the retry with a real id then succeeds and leaves the
        // manager initialized.
        manager.init("", callback(results));
        idle(0);
        manager.init("app", callback(results));
        idle(0);
        assertEquals(Arrays.asList("failed-100", "success"), results);
        assertEquals(true, manager.isInitialized());
    }

    static AdSdkManager.InitCallback callback(List<String> results) {
        return new AdSdkManager.InitCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailed(int code) {
                results.add("failed" + code);
            }
        };
    }
}
