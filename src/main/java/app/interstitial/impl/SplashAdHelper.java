/*
 * Shows full-screen splash ads through the ad SDK, one at a time, from a lazily created shared
 * instance. attach and reattach set currentAd and call load, with or without an AdContext. load
 * picks an activity, configures an MMAdSplash, builds a fresh container and hands both to the
 * SDK's load. The listener passes each event to currentAd, or, when there is none, records it with
 * AdItem.track under adId. Dismiss, skip, error and a missing activity all end in finishAd, which
 * releases the current ad and clears the container.
 */
package app.interstitial.impl;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.platform.ads.overlay.AdContainerProvider;
import app.ads.overlay.AdContext;
import app.ads.overlay.AdItem;
import app.platform.ads.overlay.AdManagerFactory;
import app.assets.LogHelper;
import app.platform.sdk.util.view.ViewUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.sdk.bootstrap.SdkManager;
import app.platform.sdk.ui.popup.PopupManager;

public class SplashAdHelper {
    /**
     * Set once in the constructor and put in front of every log message from load and its
     * listener.
     */
    public String logPrefix;
    /**
     * Slot id of the latest load, stored before the activity check so even the failure path can
     * track it.
     */
    public String adId;
    /**
     * This class never sets it back to null, so after one attach, later listener callbacks and
     * finishAd still go to that item.
     */
    public AdItem currentAd;
    /**
     * Replaced on every load; finishAd works on whichever container is current when it runs.
     */
    public FrameLayout container;

    public static SplashAdHelper instance;

    public SplashAdHelper() {
        logPrefix = StringDecryptor.decryptString(new byte[]{}, 78);
    }

    /**
     * Made on the first call and shared after that.
     */
    public static SplashAdHelper getInstance() {
        if (instance == null) {
            instance = new SplashAdHelper();
        }
        return instance;
    }

    /**
     * attach loads into the AdContext's activity and container, while reattach passes null, so
     * load takes the top activity and builds its own container placement.
     */
    public void attach(AdItem item, AdContext context) {
        this.currentAd = item;
        this.load(item.getSlotId(), context);
    }

    public void reattach(AdItem item) {
        this.currentAd = item;
        this.load(item.getSlotId(), null);
    }

    public final void load(String slotId, AdContext adContext) {
        Activity activity = null;
        // With a context its activity is used, otherwise the SDK manager's top activity.
        if (adContext != null) {
            activity = adContext.getActivity();
        } else {
            activity = SdkManager.getInstance().getTopActivity();
        }

        this.adId = slotId;
        // Without an activity the failure goes to currentAd or is tracked for the slot, and
        // finishAd runs at once on the container left from any earlier load.
        if (activity == null) {
            if (currentAd != null) {
                currentAd.report(StringDecryptor.decryptString(new byte[]{}, 175), StringDecoder.decryptString(new byte[]{}, 226), "", "");
            } else {
                AdItem.track(StringDecoder.decryptString(new byte[]{}, 1), AdItem.Reporter.instance, this.adId);
            }
            finishAd();
            return;
        }

        String s = this.logPrefix + StringDecoder.decryptString(new byte[]{}, 139) + this.adId;
        LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 64), s);
        MMAdSplash mmAdSplash = new MMAdSplash(activity, adId);
        MMAdConfig config = new MMAdConfig();
        // Asks for a portrait image 1080 wide by 1920 tall, enables deeplinks and sets the splash
        // timeout value.
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.supportDeeplink = true;
        config.splashAdTimeOut = 6_000;
        config.setSplashActivity(activity);
        // A new container on every load; the previous one is only dealt with through finishAd.
        container = new FrameLayout(activity);
        // Any throwable while placing the container is printed and swallowed and the load still
        // goes ahead; if it is thrown before setSplashContainer, the config goes out without a
        // container and without the white slogan colour.
        try {
            if (adContext != null) {
                adContext.showInContainer(container, StringDecryptor.decryptString(new byte[]{}, 205));
            } else {
                // Without an AdContext, a view from PopupManager, when one is returned, fills the
                // container, and the container is added full-size to the container
                // AdManagerFactory returns for that key.
                View borderTop = PopupManager.getInstance().createView(SdkManager.getInstance().getTopActivity(), false);
                if (borderTop != null) {
                    container.addView(borderTop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                AdManagerFactory.getInstance().getContainer(StringDecryptor.decryptString(new byte[]{}, 35)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            config.setSplashContainer(container);
            config.sloganColor = Color.WHITE;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        s = this.logPrefix + StringDecoder.decryptString(new byte[]{}, 122);
        LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 45), s);
        // Each callback logs with logPrefix first, then sends the event to currentAd when set, or
        // otherwise to AdItem.track with adId and one of the Reporter values.
        mmAdSplash.load(config, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                String s = logPrefix + StringDecoder.decryptString(new byte[]{}, 232);
                LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 166), s);
                if (currentAd != null) {
                    // onShow runs before startCountdown.
                    currentAd.onShow();
                    currentAd.startCountdown();
                } else {
                    // With no current ad, a show is tracked twice, once to the primary reporter
                    // and once to the secondary.
                    AdItem.track(StringDecryptor.decryptString(new byte[]{}, 3), AdItem.Reporter.primary, adId);
                    AdItem.track(StringDecryptor.decryptString(new byte[]{}, 225), AdItem.Reporter.secondary, adId);
                }
            }

            @Override
            public void onAdClicked() {
                String s = logPrefix + StringDecoder.decryptString(new byte[]{}, 75);
                LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 50), s);
                if (currentAd != null) {
                    currentAd.onClick();
                } else {
                    AdItem.track(StringDecryptor.decryptString(new byte[]{}, 33), AdItem.Reporter.fallback, adId);
                }
            }

            @Override
            public void onAdDismissed() {
                // Dismiss and skip are handled the same way: the item's onDismiss, then finishAd.
                String s = logPrefix + StringDecoder.decryptString(new byte[]{}, 245);
                LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 47), s);
                if (currentAd != null) {
                    currentAd.onDismiss();
                }
                finishAd();
            }

            @Override
            public void onAdSkip() {
                String s = logPrefix + StringDecryptor.decryptString(new byte[]{}, 47);
                LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 141), s);
                if (currentAd != null) {
                    currentAd.onDismiss();
                }
                finishAd();
            }

            @Override
            public void onError(MMAdError error) {
                String s = logPrefix + StringDecoder.decryptString(new byte[]{}, 74) + error.errorCode + StringDecoder.decryptString(new byte[]{}, 78) + error.externalErrorCode + StringDecoder.decryptString(new byte[]{}, 169) + error.errorMessage;
                LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 153), s);
                if (currentAd != null) {
                    // The error code is passed as a string, and the external code and message are
                    // joined into the extra info.
                    String eCode = String.valueOf(error.errorCode);
                    String extraInfo = StringDecoder.decryptString(new byte[]{}, 10) + error.externalErrorCode + StringDecoder.decryptString(new byte[]{}, 180) + error.errorMessage;
                    currentAd.report(StringDecoder.decryptString(new byte[]{}, 74), "", eCode, extraInfo);
                } else {
                    AdItem.track(StringDecoder.decryptString(new byte[]{}, 168), AdItem.Reporter.instance, adId);
                }
                // Every outcome except show and click ends in finishAd.
                finishAd();
            }
        });
    }

    /**
     * With a current ad, its ad id is bound in AdContainerProvider before the item is destroyed,
     * and currentAd stays assigned; with none, the slot is tracked with the tertiary reporter.
     * ViewUtils.removeViews is applied to the container in both cases.
     */
    public final void finishAd() {
        if (currentAd != null) {
            AdContainerProvider.getInstance().bindAd(currentAd.getAdId());
            currentAd.destroy();
        } else {
            AdItem.track(StringDecryptor.decryptString(new byte[]{}, 49), AdItem.Reporter.tertiary, this.adId);
        }
        ViewUtils.removeViews(container);
    }

    // Intentionally empty.
    public void prepare(AdItem item) {}
}
