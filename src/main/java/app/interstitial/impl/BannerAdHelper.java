/*
 * Loads and shows the ad SDK's banner ads for AdItems, keeping per-item state in three
 * SparseArrays keyed by the item's id: the MMAdBanner, its FrameLayout container, and items parked
 * in pendingItems. initSdk has to run before loadBanner, because the banner's view width is
 * computed from screenShortSide, which is 0 until then. loadBanner adds a bottom container through
 * the AdContext and starts the load. On success, showBannerAd shows the first returned ad and
 * passes its click, dismiss, render-fail and show events on to the AdItem. removeBanner,
 * removeAllBanners and storePending take containers and map entries away again.
 */
package app.interstitial.impl;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import app.ads.overlay.AdContext;
import app.ads.overlay.AdItem;
import app.assets.IntPair;
import app.assets.HandlerUtil;
import app.assets.LogHelper;
import app.assets.DeviceInfo;
import app.crypto.strings.StringDecryptor;
import app.sdk.bootstrap.SdkManager;
import app.views.DimenUtil;
import app.views.ViewHelper;

public class BannerAdHelper {
    /**
     * Entries are written only after load() returns, whatever the load's outcome, and the error
     * callback does not remove them.
     */
    public SparseArray<MMAdBanner> bannerAds = new SparseArray<>();
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Filled by storePending; onAdShow looks among these for the shown item's id and then clears
     * the whole array.
     */
    public SparseArray<AdItem> pendingItems = new SparseArray<>();
    /**
     * Delay handed to HandlerUtil.runDelayed by loadDelayed; 0 unless a caller changes it.
     */
    public int loadDelay = 0;

    /**
     * Set by initSdk; 0 before that, which would size the banner from a zero width.
     */
    public int screenShortSide;

    public void loadBanner(final AdItem adItem, AdContext context) {
        final Activity activity = context.getActivity();
        // With no activity the item is reported and nothing is created or stored in the maps.
        if (activity == null) {
            LogHelper.logWarn(app.crypto.strings.StringDecoder.decryptString(new byte[]{},
                    14), app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 49));
            adItem.report(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 109),
                    app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 149), "", "");
            return;
        }
        LogHelper.logDebug(app.crypto.strings.StringDecryptor.decryptString(new byte[]{},
                204), app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 25));
        MMAdConfig adConfig = new MMAdConfig();
        // The container spans the parent's width and sits at bottom centre; the AdContext places
        // it in the view tree, not this class.
        final FrameLayout frameContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams flParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        frameContainer.setLayoutParams(flParam);
        context.addView(frameContainer, app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 44));
        adConfig.supportDeeplink = true;// 是否支持直达功能
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // The height follows the width at 54:360 with integer division: a computed width of 1080
        // gives 1080*54/360 = 162, and 1000 gives 150 (54000/360).
        adConfig.viewWidth = DimenUtil.computeWidth(activity, screenShortSide);
        // banner height keeps a 54:360 ratio to its width
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(frameContainer);
        adConfig.setBannerActivity(activity);
        final MMAdBanner bannerAd = new MMAdBanner(activity, adItem.getSlotId());
        bannerAd.onCreate();
        bannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(final MMAdError error) {
                final String res =
                        app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 244) + error.errorCode + app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 15) + error.externalErrorCode + app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 105) + error.errorMessage;
                LogHelper.logWarn(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 134), res);
                adItem.report(StringDecryptor.decryptString(new byte[]{}, 241), "", "" + error.errorCode, app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 184) + error.externalErrorCode + app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 9) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // markLoaded runs before the state check, and only an item that is then in
                // STATE_LOADED gets shown; any other state is reported instead.
                adItem.markLoaded();
                if (adItem.getState() == AdItem.STATE_LOADED) {
                    // A null or empty list counts as a failure and is reported; only ads.get(0) is
                    // ever shown.
                    if (ads != null && ads.size() > 0) {
                        LogHelper.logDebug(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 81),
                                app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 247));
                        showBannerAd(adItem, ads.get(0));
                    } else {
                        LogHelper.logWarn(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 26),
                                app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 115));
                        adItem.report(StringDecryptor.decryptString(new byte[]{}, 217), app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 19), "", "");
                    }
                } else {
                    adItem.report(StringDecryptor.decryptString(new byte[]{}, 216),
                            app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 132), "", "");
                }
            }
        });
        bannerAds.put(adItem.getId(), bannerAd);
        containers.put(adItem.getId(), frameContainer);
    }

    /**
     * Runs loadBanner later on HandlerUtil after loadDelay, with the item and context captured as
     * given.
     */
    public void loadDelayed(final AdItem item, final AdContext context) {
        LogHelper.logDebug(app.crypto.strings.StringDecoder.decryptString(new byte[]{},
                51), StringDecryptor.decryptString(new byte[]{}, 84));
        HandlerUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(item, context);
            }
        }, loadDelay);
    }

    public void removeBanner(AdItem item) {
        // Any exception, for instance from a null item, is caught and ignored; for a missing id
        // each SparseArray removal is a no-op.
        try {
            int itemId = item.getId();
            bannerAds.remove(itemId);
            FrameLayout container = containers.get(itemId);
            if (container != null) {
                ViewHelper.removeView(container);
                containers.remove(itemId);
            }
            pendingItems.remove(itemId);
        } catch (Exception ex) {
        }
    }

    /**
     * Always returns true.
     */
    public boolean initSdk(String... extra) {
        IntPair deviceInfo = DeviceInfo.screenSize(SdkManager.getInstance().getApplication());
        // keep the smaller of the two screen dimensions
        screenShortSide = deviceInfo.getHeight();
        int height = deviceInfo.getWidth();
        if (screenShortSide > height) {
            screenShortSide = height;
        }
        return true;
    }

    /**
     * Passes the shown banner's events on to the item: a click marks it clicked, a dismiss closes
     * it, and a render failure reports the SDK's code and message and then closes it.
     */
    public final void showBannerAd(final AdItem adItem, final MMBannerAd bannerAd) {
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 26), app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 50));
                adItem.markClicked();
            }

            @Override
            public void onAdDismissed() {
                LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 64), StringDecryptor.decryptString(new byte[]{}, 62));
                adItem.close();
            }

            @Override
            public void onAdRenderFail(final int i, final String s) {
                LogHelper.logWarn(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 219),
                        StringDecryptor.decryptString(new byte[]{}, 230));
                adItem.report(StringDecryptor.decryptString(new byte[]{}, 90), "", "" + i, s);
                adItem.close();
            }

            @Override
            public void onAdShow() {
                adItem.markShown();
                // Each match calls storePending, which removes every banner and container in the
                // maps, this one included, and puts the item back under the same key, so the
                // array's size and the loop bound stay the same.
                for (int x = 0; x < pendingItems(BannerAdHelper.this).size(); x++) {
                    int key = pendingItems(BannerAdHelper.this).keyAt(x);
                    AdItem obj = pendingItems(BannerAdHelper.this).get(key);
                    if (obj.getId() == adItem.getId()) {
                        String ret =
                                StringDecryptor.decryptString(new byte[]{}, 175) + key;
                        LogHelper.logDebug(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 178), ret);
                        storePending(obj);
                    }
                }
                // Cleared after the loop, so every pending item is dropped whether or not it
                // matched.
                pendingItems.clear();
                adItem.finishShow();
            }
        });
    }

    /**
     * Static accessors that reach an instance's pendingItems and showBannerAd from outside it; the
     * show listener uses the first.
     */
    public static SparseArray<AdItem> pendingItems(BannerAdHelper instance) {
        return instance.pendingItems;
    }

    public static void showBanner(BannerAdHelper instance, AdItem item, MMBannerAd bannerAd) {
        instance.showBannerAd(item, bannerAd);
    }

    /**
     * Only ids present in bannerAds are visited, so a container whose id has no banner entry stays
     * attached, and pendingItems is left alone.
     */
    public void removeAllBanners() {
        // walk backwards so removals do not shift the entries still to visit
        for (int i = bannerAds.size() - 1; i >= 0; i--) {
            int itemId = bannerAds.keyAt(i);
            bannerAds.remove(itemId);
            FrameLayout container = containers.get(itemId);
            if (container != null) {
                ViewHelper.removeView(container);
                containers.remove(itemId);
            }
        }
    }

    /**
     * Removes every banner first, then parks the item in pendingItems under its id, replacing any
     * earlier item with that id, and closes it; a null item only triggers the removal.
     */
    public void storePending(final AdItem item) {
        removeAllBanners();
        if (item != null) {
            int itemId = item.getId();
            if (bannerAds.get(itemId) != null) {
                bannerAds.remove(itemId);
            }
            pendingItems.put(itemId, item);
            item.close();
        }
    }

    /**
     * Destroys the item without touching this helper's maps or views.
     */
    public void closeItem(AdItem item) {
        item.destroy();
    }
}
