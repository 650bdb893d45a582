/*
 * Loads one native feed ad per AdItem through the MMAdFeed SDK on the current top Activity, keeps
 * the resulting NativeAdData keyed by item id, and binds it to views when asked. loadAd hands a
 * FeedListener to the SDK. That listener stores the data in adDatas and installs registrars that
 * call bindAd, which calls registerView. registeredAdId records the item whose views are bound, so
 * a second registration for it is skipped. destroyAd and removeAd clear that id and drop the
 * stored data, while clicks, shows and errors are reported back to the AdItem.
 */
package app.interstitial.impl;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import app.ads.overlay.AdItem;
import app.ads.core.overlay.AdSlot;
import app.ads.overlay.ConfigHolder;
import app.assets.IntPair;
import app.assets.LogHelper;
import app.assets.DeviceInfo;
import app.views.ViewHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.sdk.bootstrap.SdkManager;
import app.ad.nativead.view.NativeAdData;

public class AdLoader {

    /**
     * Entries in these maps are stored, looked up and removed by AdItem id.
     */
    public SparseArray<Integer> adIdMap;
    public SparseArray<NativeAdData> adDatas;
    public SparseArray<FrameLayout> adViews;
    /**
     * Id of the item whose ad views are currently bound. The value -2 means none is bound.
     */
    public int registeredAdId;
    /**
     * Shorter screen dimension in whatever units DeviceInfo.screenSize returns, filled in by
     * shouldLoad.
     */
    public int screenShortSide;

    public AdLoader() {
        this.adIdMap = new SparseArray<>();// 映射（字典）
        this.adDatas = new SparseArray<>();
        this.adViews = new SparseArray<>();// 广告视图容器
        // Starting at -2 lets the first registration for any item id other than -2 go through.
        this.registeredAdId = -2;
    }

    public void attachData(AdItem adItem, AdSlot slot) {
    }

    public void requestItem(AdItem adItem) {
        this.loadAd(adItem);
    }

    /**
     * Loads only for the four ad types compared below and ignores any other type. getAdType must
     * not return null, since equals is called on its result.
     */
    public void handleEvent(AdItem adItem) {

        String adType = adItem.getAdType();

        if (adType.equals(StringDecoder.decode(new byte[]{}, 5))
                || adType.equals(StringDecoder.decode(new byte[]{}, 71))
                || adType.equals(StringDecryptor.decryptString(new byte[]{}, 218))
                || adType.equals(StringDecoder.decode(new byte[]{}, 228))) {

            this.loadAd(adItem);
        }
    }

    public void loadAd(AdItem adItem) {

        // Without a foreground Activity the SDK object cannot be built, so the item gets an error
        // report and no request is made.
        Activity activity = SdkManager.getInstance().getTopActivity();
        if (activity == null) {
            LogHelper.logWarn(StringDecoder.decode(new byte[]{}, 222), StringDecryptor.decryptString(new byte[]{}, 215));
            adItem.reportError(StringDecryptor.decryptString(new byte[]{}, 199), StringDecryptor.decryptString(new byte[]{}, 184), "", "");
            return;
        }

        MMAdFeed mmAdFeed = new MMAdFeed(activity, adItem.getSlotId());
        MMAdConfig config = new MMAdConfig();
        // Asks for a single ad, which suits FeedListener because it uses only the first entry of
        // the returned list.
        config.adCount = 1;
        config.setFeedActivity(activity);
        // The result arrives later in FeedListener, which keeps this loader, the item and the
        // activity for binding.
        mmAdFeed.load(config, new FeedListener(this, adItem, activity));
    }

    public void releaseAd(AdItem adItem) {

        this.destroyAd(adItem);
    }

    /**
     * Forgets what is held for the item: it clears the bound id if it belongs to this item, drops
     * the data and id mapping, and detaches the view container. The adViews entry is removed only
     * when that container still has a parent. Unlike destroyAd, it does not call destroy on the
     * feed ad, and any Exception is swallowed.
     */
    public void removeAd(AdItem adItem) {

        try {

            int id = adItem.getId();
            if (this.registeredAdId == id) {
                this.registeredAdId = -2;
            }
            this.adDatas.remove(id);
            this.adIdMap.remove(id);
            FrameLayout viewGroup = this.adViews.get(id);
            if (viewGroup != null && viewGroup.getParent() != null) {
                ViewHelper.removeView(viewGroup);
                this.adViews.remove(id);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Registers the container with the feed ad and routes the SDK's interaction callbacks to the
     * AdItem and its video callbacks to the data's video listener. The container fills both of the
     * first two view arguments and is the only entry of viewList, while clickViews and
     * layoutParams are passed through unchanged.
     */
    public final void registerView(Activity activity, AdItem adItem, NativeAdData nativeAdData, ViewGroup containerView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {

        LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 103));

        List<View> viewList = new ArrayList<>();
        viewList.add(containerView);

        ((MMFeedAd) nativeAdData.getFeedAd()).registerView(activity, containerView, containerView, viewList, clickViews, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                adItem.onClick();

                LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 75));
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {

                String s = StringDecoder.decode(new byte[]{}, 229) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 111) + mmAdError.externalErrorCode + StringDecryptor.decryptString(new byte[]{}, 89) + mmAdError.errorMessage;
                LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 132), s);
                adItem.reportError(StringDecoder.decode(new byte[]{}, 210), "", String.valueOf(mmAdError.errorCode), (StringDecryptor.decryptString(new byte[]{}, 45) + mmAdError.externalErrorCode) + StringDecoder.decode(new byte[]{}, 87) + mmAdError.errorMessage);
                // After each display error, a request is also recorded in ConfigHolder against the
                // item's ad key.
                ConfigHolder.getInstance().reportRequest(adItem.getAdKey());
            }

            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
                adItem.onShow();

                LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 228), StringDecryptor.decryptString(new byte[]{}, 176));
            }
        }, new MMFeedAd.FeedAdVideoListener() {
            @Override
            public void onVideoCompleted() {
                // Each video callback is forwarded only when the data has a video listener; with a
                // null listener the event is dropped.
                if (nativeAdData.getVideoListener() != null) {
                    nativeAdData.getVideoListener().onVideoAdComplete();
                }
            }

            @Override
            public void onVideoError(MMAdError mmAdError) {
                if (nativeAdData.getVideoListener() != null) {
                    nativeAdData.getVideoListener().onVideoError(mmAdError.errorCode, StringDecryptor.decryptString(new byte[]{}, 13) + mmAdError.errorMessage);
                }
            }

            @Override
            public void onVideoLoaded(int i) {
                if (nativeAdData.getVideoListener() != null) {
                    nativeAdData.getVideoListener().onVideoLoad();
                }
            }

            @Override
            public void onVideoPause() {
                if (nativeAdData.getVideoListener() != null) {
                    nativeAdData.getVideoListener().onVideoAdPaused();
                }
            }

            @Override
            public void onVideoResume() {
                if (nativeAdData.getVideoListener() != null) {
                    nativeAdData.getVideoListener().onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoStart() {
                if (nativeAdData.getVideoListener() != null) {
                    nativeAdData.getVideoListener().onVideoAdStartPlay();
                }
            }

            // Progress updates are not forwarded.
            @Override
            public void onProgressUpdate(long l, long l1) {}
        });
    }

    /**
     * Destroys the SDK ad for the item and drops its stored data. It also clears the bound id when
     * it matches, so that item can be bound again. A null item is ignored, and the view container
     * and id mapping are left in place.
     */
    public void destroyAd(AdItem adItem) {

        LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 23), StringDecryptor.decryptString(new byte[]{}, 244));
        if (adItem != null) {
            if (this.registeredAdId == adItem.getId()) {
                this.registeredAdId = -2;
            }
            NativeAdData data = this.adDatas.get(adItem.getId());
            if (data != null) {
                MMFeedAd mmFeedAd = (MMFeedAd)data.getFeedAd();
                if (mmFeedAd != null) {
                    mmFeedAd.destroy();
                }

                this.adDatas.remove(adItem.getId());
            }
        }
    }

    /**
     * These static accessors let the registrars and FeedListener read and change this loader's
     * state.
     */
    public static int getRegisteredAdId(AdLoader loader) {
        return loader.registeredAdId;
    }

    public static SparseArray getAdDatas(AdLoader loader) {
        return loader.adDatas;
    }

    public static void bindAd(AdLoader loader, Activity activity, AdItem adItem, NativeAdData nativeAdData, ViewGroup containerView, List clickViews, FrameLayout.LayoutParams layoutParams) {
        loader.registerView(activity, adItem, nativeAdData, containerView, clickViews, layoutParams);
    }

    /**
     * Returns the value it has just stored.
     */
    public static int setRegisteredAdId(AdLoader loader, int value) {
        loader.registeredAdId = value;
        return value;
    }

    /**
     * Stores the smaller of the two screen dimensions, for example 1080 for a 1080 by 2340 screen.
     * It returns true whatever the arguments or the size.
     */
    public boolean shouldLoad(String... args) {
        IntPair res = DeviceInfo.screenSize(SdkManager.getInstance().getApplication());
        this.screenShortSide = res.getFirst();
        int second = res.getSecond();
        if (this.screenShortSide > second) {
            this.screenShortSide = second;
        }

        return true;
    }
}
