/*
 * Loads and shows full-screen interstitial ads through the mediation SDK, keyed by each AdItem's
 * id. load builds a config sized for the current orientation and, when the SDK calls back with an
 * ad, stores it in the ads array and marks the item loaded. showAd later takes that stored ad,
 * attaches an interaction listener and shows it on the context's activity half a second later, so
 * load must have succeeded for the same id first. Close, render failure, releaseAd and removeAd
 * each drop the entry and destroy the ad. The shown flag is one field shared by every ad of this
 * helper and is reset at each showAd.
 */
package ad.interstitial.impl;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.core.overlay.model.AdCache;
import app.ads.overlay.AdContext;
import app.ads.overlay.AdItem;
import app.sdk.bootstrap.SdkManager;
import app.ui.popup.PopupManager;
import app.assets.HandlerUtil;
import app.assets.LogHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class FullScreenInterstitialHelper {
    /**
     * Loaded ads waiting to be shown, by AdItem id. Entries are added only by the load callback
     * and removed on close, render failure, releaseAd or removeAd.
     */
    private SparseArray<MMFullScreenInterstitialAd> ads;
    /**
     * Set by onAdShown and read by onAdClosed, so a close is reported only for an ad that actually
     * appeared; being a single field, overlapping shows share it.
     */
    private boolean shown;

    public FullScreenInterstitialHelper() {
        ads = new SparseArray<>();
    }

    /**
     * The result arrives asynchronously through the listener. Without a top activity the item
     * records a failure and no request is made.
     */
    public void load(AdItem adItem) {
        String logTag = StringDecryptor.decryptString(new byte[0], 0x2b) + adItem.getId();
        LogHelper.logDebug(StringDecryptor.decryptString(new byte[0], 0x67), logTag);

        Activity activity = SdkManager.getInstance().getTopActivity();
        if (activity == null) {
            LogHelper.logWarn(StringDecoder.decryptString(new byte[0], 0x51),
                    StringDecoder.decryptString(new byte[0], 0x7a));
            adItem.recordFailure(StringDecryptor.decryptString(new byte[0], 0x0e),
                    StringDecoder.decryptString(new byte[0], 0x1d), "", "");
            return;
        }

        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);
        // An orientation value of 0 counts as landscape: images and view become 1920 wide by 1080
        // high; any other value swaps them to 1080 by 1920.
        boolean isLandscape = PopupManager.getInstance().getOrientation() == 0;
        if (isLandscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        // The loader is built on the application context, while the activity reaches the SDK only
        // through the config's insert activity.
        final MMAdFullScreenInterstitial mmAdFullScreenInterstitial = new MMAdFullScreenInterstitial(
                SdkManager.getInstance().getApplication(), adItem.getSlotId());
        // onCreate runs on each new loader before load is called on it.
        mmAdFullScreenInterstitial.onCreate();
        final MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener =
                new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                        String logTag2 = StringDecryptor.decryptString(new byte[0], 0x6d) + error.errorCode +
                                StringDecoder.decryptString(new byte[0], 0x20) + error.toString() +
                                StringDecoder.decryptString(new byte[0], 0x55) + error.errorMessage;
                        LogHelper.logDebug(StringDecryptor.decryptString(new byte[0], 0xb7), logTag2);
                        // The SDK error code is passed as a string, and the external code and
                        // message are joined into the last argument.
                        adItem.recordLoadError(StringDecryptor.decryptString(new byte[0], 0x20), "", error.errorCode + "", StringDecryptor.decryptString(new byte[0], 0xeb) + error.externalErrorCode +
                                StringDecryptor.decryptString(new byte[0], 0xde) + error.errorMessage);
                    }

                    @Override
                    public void onFullScreenInterstitialAdLoaded(final MMFullScreenInterstitialAd ad) {
                        String logTag2 = StringDecryptor.decryptString(new byte[0], 0x2c) + adItem.getId();
                        LogHelper.logDebug(StringDecoder.decryptString(new byte[0], 0x52), logTag2);
                        // A later successful load for the same id overwrites this entry.
                        ads.put(adItem.getId(), ad);
                        // The item is marked loaded before the load is reported, so listeners of
                        // the report see it loaded.
                        adItem.markLoaded();
                        adItem.reportLoaded();
                    }
                };
        mmAdFullScreenInterstitial.load(adConfig, listener);
    }

    /**
     * Always true; whether an ad can be shown is decided in showAd by finding a stored ad.
     */
    public boolean isReady(String... params) {
        return true;
    }

    /**
     * Precondition: load has stored an ad under the item's id. Missing activity or missing ad each
     * records a failure and returns without touching the listener or the flag.
     */
    public void showAd(final AdItem adItem, final AdContext adContext) {
        String logTag = StringDecoder.decryptString(new byte[0], 0x74) + adItem.getId();
        LogHelper.logDebug(StringDecryptor.decryptString(new byte[0], 0x58), logTag);

        final MMFullScreenInterstitialAd ad = ads.get(adItem.getId());
        if (adContext.getActivity() == null) {
            LogHelper.logDebug(StringDecoder.decryptString(new byte[0], 0x99),
                    StringDecryptor.decryptString(new byte[0], 0xd8));
            adItem.recordFailure(StringDecoder.decryptString(new byte[0], 0xf9),
                    StringDecoder.decryptString(new byte[0], 0x12), "", "");
            return;
        }

        // A null ad here means no load finished for this id, or the ad was already closed,
        // released or removed.
        if (ad == null || adContext.getActivity() == null) {
            LogHelper.logDebug(StringDecoder.decryptString(new byte[0], 0xc4),
                    StringDecryptor.decryptString(new byte[0], 0x7b));
            adItem.recordFailure(StringDecryptor.decryptString(new byte[0], 0x3c),
                    StringDecryptor.decryptString(new byte[0], 0x70), "", "");
            return;
        }

        // Cleared so that a shown state left by an earlier ad does not make this ad's close count
        // as shown.
        shown = false;

        // 设置广告事件监听
        ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                LogHelper.logDebug(StringDecryptor.decryptString(new byte[0], 0x2b),
                        StringDecryptor.decryptString(new byte[0], 0x8b));
                adItem.recordClick();
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                LogHelper.logDebug(StringDecoder.decryptString(new byte[0], 0x73),
                        StringDecoder.decryptString(new byte[0], 0x7c));

                // If the ad closes without onAdShown having run, no close is reported, but the
                // item is still released and the ad dropped and destroyed.
                if (shown) {
                    adItem.reportClose();
                }
                adItem.markReleased();
                ads.remove(adItem.getId());
                // The entry is removed before destroying, so the array never hands out a destroyed
                // ad.
                ad.onDestroy();
            }

            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                String logTag2 = StringDecryptor.decryptString(new byte[0], 0x25) + adItem.getId();
                LogHelper.logDebug(StringDecryptor.decryptString(new byte[0], 0xe5), logTag2);
                shown = true; // 标记广告已显示成功
                adItem.recordShown();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                LogHelper.logDebug(StringDecryptor.decryptString(new byte[0], 0x15), StringDecoder.decryptString(new byte[0], 0xbd));
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                LogHelper.logDebug(StringDecoder.decryptString(new byte[0], 0x8c), StringDecoder.decryptString(new byte[0], 0x98));
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage) {
                String logTag2 = StringDecoder.decryptString(new byte[0], 0x9f) + errorCode + StringDecoder.decryptString(new byte[0], 0xf2) + errorMessage;
                LogHelper.logDebug(StringDecoder.decryptString(new byte[0], 0x9e), logTag2);
                // A render failure records a failure with the SDK's code and message and discards
                // the ad; no close is reported and the item is not marked released.
                adItem.recordFailure(StringDecryptor.decryptString(new byte[0], 0xd0), "", errorCode + "", errorMessage);
                ads.remove(adItem.getId());
                ad.onDestroy();
            }
        });

        // The activity is read when the runnable runs, 500 ms after scheduling, not at the time
        // showAd is called.
        HandlerUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                ad.showAd(adContext.getActivity());
            }
        }, 500L);
    }

    /**
     * A null item is ignored. The item is marked released even when no ad is stored, and its key
     * is always removed from the shared AdCache.
     */
    public void releaseAd(AdItem adItem) {
        if (adItem != null) {
            adItem.markReleased();
            MMFullScreenInterstitialAd ad = ads.get(adItem.getId());
            if (ad != null) {
                ads.remove(adItem.getId());
                ad.onDestroy();
            }
            AdCache.getInstance().remove(adItem.getKey());
        }
    }

    /**
     * Drops and destroys the stored ad without marking the item released or touching AdCache; any
     * exception, such as a null item or no stored ad for the id, is swallowed.
     */
    public void removeAd(AdItem adItem) {
        try {
            int id = adItem.getId();
            MMFullScreenInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        } catch (Exception e) {
        }
    }
}
