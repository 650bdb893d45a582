/*
 * Loads reward video ads through the Xiaomi mediation SDK, keeps each loaded ad in a map keyed by
 * the AdItem id, and later shows it, passing show, click, reward, close and error events back to
 * that AdItem. An item's load must succeed before showRewardVideo can find its ad; without it,
 * show reports an error. One rewarded flag is shared by everything this instance handles:
 * showRewardVideo clears it, the completion and reward callbacks set it, and closeAd reads it to
 * choose between onRewarded and an error, then drops the map entry.
 */
package ad.interstitial.impl;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.ads.overlay.AdContext;
import app.ads.overlay.AdItem;
import app.sdk.bootstrap.SdkManager;
import app.ui.popup.PopupManager;
import app.assets.LogHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class RewardVideoHelper {

    /**
     * 是否已经达到奖励条件
     */
    public boolean rewarded;
    public String logTag = StringDecoder.decode(new byte[]{}, 99);
    /**
     * destroyAd stores null here instead of removing the key, so get returns null for both
     * destroyed and never-loaded ids and show treats both as not loaded.
     */
    public HashMap<Integer, MMRewardVideoAd> loadedAds = new HashMap<>();

    /**
     * 展示激励视频广告
     *
     * @param adItem 广告
     */
    public void showRewardVideo(final AdItem adItem, final AdContext adContext) {
        MMRewardVideoAd adData = loadedAds.get(adItem.getId());
        Activity activity = SdkManager.getInstance().getTopActivity();
        // Without a top activity the ad cannot be shown; the error is reported and the loaded ad
        // stays in the map for a later try.
        if (activity == null) {
            LogHelper.logWarn(StringDecoder.decode(new byte[]{}, 62), logTag +
                StringDecryptor.decryptString(new byte[]{},  45));
            adItem.reportError(StringDecoder.decode(new byte[]{}, 192), StringDecryptor.decryptString(new byte[]{}, 134), "", "");
            return;
        }

        if (adData != null) {
            // Cleared before the listener is attached so a reward from an earlier show cannot make
            // this show count as rewarded.
            rewarded = false;
            adData.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd rewardVideoAd) {
                    LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 230), logTag +
                        StringDecoder.decode(new byte[]{},198));
                    adItem.onShow();
                }

                @Override
                public void onAdClicked(MMRewardVideoAd rewardVideoAd) {
                    LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 186), logTag +
                        StringDecryptor.decryptString(new byte[]{},  45));
                    adItem.onClick();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd rewardVideoAd) {
                    LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 209), logTag +
                        StringDecryptor.decryptString(new byte[]{},  29));
                    // Closing goes through closeAd, which uses the flag set earlier by
                    // onAdVideoComplete or onAdReward to decide the outcome.
                    closeAd(adItem);
                }

                // 激励视频广告观看完成
                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 138), logTag +
                        StringDecryptor.decryptString(new byte[]{}, 195));
                    // Both completion and the reward callback set the flag; if both fire, setting
                    // true twice has no extra effect.
                    setRewarded(true);
                }

                // 激励视频广告达到奖励条件
                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 111), logTag +
                        StringDecoder.decode(new byte[]{}, 243));
                    setRewarded(true);
                }

                // 激励视频广告跳过
                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    // A skip only logs and leaves the flag unchanged, so unless a reward arrived
                    // first, the later close reports an error.
                    LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 31), logTag +
                        StringDecryptor.decryptString(new byte[]{}, 230));
                }

                @Override
                public void onAdError(MMRewardVideoAd rewardVideoAd, MMAdError error) {
                    LogHelper.logWarn(StringDecoder.decode(new byte[]{}, 27), logTag +
                             StringDecryptor.decryptString(new byte[]{},251) + error.errorCode +
                             StringDecoder.decode(new byte[]{},234) + error.externalErrorCode +
                             StringDecryptor.decryptString(new byte[]{}, 139) + error.errorMessage);

                    // The SDK error code becomes the reported code, and the external code plus
                    // message form the detail; the map entry is left in place here.
                    adItem.reportError(StringDecoder.decode(new byte[]{}, 20), "", error.errorCode + "",
                              StringDecryptor.decryptString(new byte[]{},248) + error.externalErrorCode +
                                    StringDecryptor.decryptString(new byte[]{},227) + error.errorMessage);
                }
            });
            adData.showAd(activity);
        } else {
            LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 209), logTag +
                StringDecoder.decode(new byte[]{}, 175));
            adItem.reportError(StringDecryptor.decryptString(new byte[]{}, 163), StringDecryptor.decryptString(new byte[]{}, 2), "", "");
        }
    }

    /**
     * 检查激励视频是否被广告达到条件
     *
     * @param adItem 广告
     */
    public void closeAd(AdItem adItem) {
        // A null item does nothing at all, including no map cleanup.
        if (adItem != null) {
            // Example: video watched to the end sets the flag, so close calls onRewarded then
            // onClosed; a video closed early with the flag still false from the reset calls
            // reportError then onClosed.
            if (rewarded) {
                adItem.onRewarded();
            } else {
                adItem.reportError(StringDecryptor.decryptString(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 113), "", "");
            }
            LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 65),
                logTag + StringDecoder.decode(new byte[]{}, 181) +rewarded);
            adItem.onClosed();
            // Removal goes through the iterator so the map can change during the loop without a
            // ConcurrentModificationException; since HashMap keys are unique, at most one entry
            // matches the id.
            if (loadedAds != null &&loadedAds.size() > 0) {
                Iterator<HashMap.Entry<Integer, MMRewardVideoAd>> iterator =loadedAds.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = iterator.next();
                    // The Integer key is unboxed for comparison with the item id.
                    int key = (int)entry.getKey();
                    if (key == adItem.getId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 销毁广告
     *
     * @param adItem 广告
     */
    public void destroyAd(AdItem adItem) {
        // Any exception, including one from a null adItem, is caught and ignored, so this call
        // never throws.
        try {
            int id = adItem.getId();
            MMRewardVideoAd adData = loadedAds.get(id);
            if (adData != null) {
                // The null is stored before destroy, so a later show finds no ad and reports an
                // error rather than using a destroyed one.
                loadedAds.put(id, null);
                adData.destroy();
            }
        } catch (Exception e) {
        }
    }

    public boolean isAvailable(String... pkg) {
        // Returns true whatever package names are passed.
        return true;
    }

    /**
     * 加载激励视频广告
     *
     * @param adItem 广告
     */
    public void loadAd(final AdItem adItem) {
        Activity activity = SdkManager.getInstance().getTopActivity();
        if (activity == null) {
            LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 173),
                logTag + StringDecoder.decode(new byte[]{}, 13));
            adItem.reportError(StringDecoder.decode(new byte[]{}, 1), StringDecryptor.decryptString(new byte[]{}, 198), "", "");
            return;
        }
        // A new loader is built on each call from the application context and the item's slot id.
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), adItem.getSlotId());
        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 246), logTag
            + StringDecoder.decode(new byte[]{}, 50));
        MMAdConfig adConfig = new MMAdConfig();
        // These portrait defaults are always overwritten by one of the orientation branches below.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;

        adConfig.rewardName = StringDecoder.decode(new byte[]{}, 21);
        adConfig.userId = StringDecryptor.decryptString(new byte[]{}, 105);

        // 方向为 0 时按横屏加载
        int ori = PopupManager.getInstance().getOrientation();
        // Only 0 selects landscape (1920x1080 image and view); any other orientation value loads
        // portrait at 1080x1920.
        if (ori == 0) {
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
        // The same top activity used above is handed to the config.
        adConfig.setRewardVideoActivity(activity);

        // 加载激励视频广告
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 108),
                    logTag + StringDecoder.decode(new byte[]{}, 110));
                // The ad is stored under the item id before the callbacks, so show can find it as
                // soon as onLoaded runs; an earlier ad stored under the same id is replaced.
                // onLoaded is always followed by onLoadFinished.
                loadedAds.put(adItem.getId(), ad);
                adItem.onLoaded();
                adItem.onLoadFinished();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                LogHelper.logWarn(StringDecoder.decode(new byte[]{}, 206), logTag +
                          StringDecryptor.decryptString(new byte[]{},199) + error.errorCode +
                          StringDecryptor.decryptString(new byte[]{},195) + error.externalErrorCode +
                          StringDecoder.decode(new byte[]{}, 197) + error.errorMessage);

                // Load failures use reportLoadError rather than reportError, and no map entry is
                // created.
                adItem.reportLoadError(StringDecoder.decode(new byte[]{}, 133), "", error.errorCode + "",
                          StringDecoder.decode(new byte[]{}, 241) +  error.externalErrorCode +
                          StringDecoder.decode(new byte[]{}, 240) +  error.errorMessage);
            }
        });
    }

    /**
     * Called by the show listener's completion and reward callbacks to set the shared flag.
     */
    private void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

}
