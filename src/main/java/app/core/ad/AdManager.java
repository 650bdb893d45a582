/*
 * Sends each ad call to the helper for the item's type string: interstitial, reward video, banner
 * or splash. items tracks every item by id from load or open until close, clearTimeOut or release
 * removes it. loadSource merges parameters into the shared config and starts the banner SDK. An
 * unknown type gets an error report on load and open and is ignored on close.
 */
package app.core.ad;

import android.util.SparseArray;

import java.util.HashMap;

import ad.interstitial.impl.FullScreenInterstitialHelper;
import ad.interstitial.impl.RewardVideoHelper;
import app.ads.overlay.AdContext;
import app.ads.overlay.AdItem;
import app.ads.overlay.ConfigHolder;
import app.interstitial.impl.SplashAdHelper;
import app.interstitial.impl.BannerAdHelper;

/**
 * The ad-source facade's back end: hands each call on to the loader of the ad's format, as the item's type names
 * it: full-screen interstitial, reward video, banner or SDK splash.
 */
public class AdManager {
    /**
     * The four type strings are matched against item.getAdType() in switches. A null type throws
     * NullPointerException at the switch, after the item has already been put into items.
     */
    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final String TYPE_REWARD_VIDEO = "video";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_SPLASH = "splash";

    private static final AdManager instance = new AdManager();

    private final FullScreenInterstitialHelper interstitial = new FullScreenInterstitialHelper();
    private final RewardVideoHelper rewardVideo = new RewardVideoHelper();
    private final BannerAdHelper banner = new BannerAdHelper();
    /** The items loaded or opened and not yet closed, by id. */
    public final SparseArray<AdItem> items = new SparseArray<>();

    public static AdManager getInstance() {
        return instance;
    }

    public void loadSource(HashMap<String, String> param) {
        // A null map is allowed. Keys that are already present take the new values.
        if (param != null) {
            ConfigHolder.getInstance().getConfig().putAll(param);
        }
        // The banner SDK is started whether or not parameters were given.
        banner.initSdk();
    }

    public void load(AdItem item) {
        // put replaces any item that has the same id. Every splash from openSplash(String, ...)
        // has id 0, so it takes the place of any other item with id 0.
        items.put(item.getId(), item);
        switch (item.getAdType()) {
            case TYPE_INTERSTITIAL:
                interstitial.load(item);
                break;
            case TYPE_REWARD_VIDEO:
                rewardVideo.loadAd(item);
                break;
            case TYPE_BANNER:
            case TYPE_SPLASH:
                // banners and splashes load when they open, on the screen that they show on
                item.markLoaded();
                break;
            default:
                // The failed item stays in items until it is closed or released.
                item.reportError(item.getAdType(), "", "", "");
        }
    }

    public void open(AdItem item, AdContext context) {
        items.put(item.getId(), item);
        switch (item.getAdType()) {
            case TYPE_INTERSTITIAL:
                interstitial.showAd(item, context);
                break;
            case TYPE_REWARD_VIDEO:
                rewardVideo.showRewardVideo(item, context);
                break;
            case TYPE_BANNER:
                banner.loadBanner(item, context);
                break;
            case TYPE_SPLASH:
                SplashAdHelper.getInstance().attach(item, context);
                break;
            default:
                item.reportError(item.getAdType(), "", "", "");
        }
    }

    public void close(AdItem item) {
        // Removal comes before the switch, so an item of unknown type is still dropped.
        items.remove(item.getId());
        switch (item.getAdType()) {
            case TYPE_INTERSTITIAL:
                interstitial.removeAd(item);
                break;
            case TYPE_REWARD_VIDEO:
                rewardVideo.closeAd(item);
                break;
            case TYPE_BANNER:
                banner.removeBanner(item);
                break;
            case TYPE_SPLASH:
                SplashAdHelper.getInstance().finishAd();
                break;
            default:
        }
    }

    /** Frees an ad that was loaded and not shown in time. */
    public void clearTimeOut(AdItem item) {
        items.remove(item.getId());
        switch (item.getAdType()) {
            case TYPE_INTERSTITIAL:
                interstitial.releaseAd(item);
                break;
            case TYPE_REWARD_VIDEO:
                rewardVideo.destroyAd(item);
                break;
            // Banners, splashes and unknown types all go to banner.closeItem.
            default:
                banner.closeItem(item);
        }
    }

    /** Frees every ad still held and the source's settings, when the ad source ends. */
    public void release(HashMap<String, String> config) {
        // The loop runs backwards because clearTimeOut removes each item from items. Going
        // forwards, each removal would shift the next item into the current index and it would be
        // skipped.
        for (int i = items.size() - 1; i >= 0; i--) {
            clearTimeOut(items.valueAt(i));
        }
        banner.removeAllBanners();
        // Clears the caller's map in place. A null map throws here, after every item has already
        // been freed.
        config.clear();
    }

    public void openSplash(String key, String url, String resolution, String name) {
        openSplash(new AdItem(0, key, name).setAdType(TYPE_SPLASH), url);
    }

    public void openSplash(AdItem item, String url) {
        // The splash is tracked so that release frees it. reattach takes no context, unlike open's
        // attach.
        items.put(item.getId(), item);
        SplashAdHelper.getInstance().reattach(item);
    }
}
