/*
 * Turns loaded native ads into views and tracks them by ad id. dispatchNativeAd picks a view class
 * from the item's source type, and for some sources also from its type and subtype. Then, after a
 * 200 ms delay, show() binds that view to a content. Two sparse arrays keyed by ad id carry state
 * between calls: one holds ad entries added through putNativeData, the other holds views stored by
 * show(). The close listener set in show() drops both entries when the view closes, so the close
 * methods reach only views that show() has stored.
 */
package app.ad.nativead.view.controller;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.app.ads.SplashAdActivity;

import java.util.List;

import app.assets.HandlerUtil;
import app.assets.LogHelper;
import app.ad.nativead.view.layout.AdManager;
import app.ad.nativead.view.layout.AdPlugin;
import app.ad.nativead.view.layout.EmbeddedAdView;
import app.ad.nativead.view.layout.EventMessage;
import app.ad.nativead.view.layout.GenericMsgView;
import app.ad.nativead.view.layout.NtpClient;
import app.ads.nativead.ui.layout.ExpressMsgView;
import app.ad.nativead.view.layout.TemplateMsgView;
import app.ad.nativead.view.layout.TimeSource;
import app.ad.nativead.overlay.AdContent;
import app.ad.nativead.overlay.NativeAdFinder;
import app.ad.nativead.core.AdInfo;
import app.sdk.bootstrap.SdkManager;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.ad.nativead.view.NativeAdData;
import app.ad.nativead.view.NativeAdEntry;
import app.ads.nativead.ui.CloseListener;
import app.ad.nativead.view.layout.NativeInterstitialView;
import app.ad.nativead.view.base.DispatchedAdView;

public class NativeAdDispatcher {
    public String TAG = StringDecryptor.decryptString(new byte[]{}, 230);
    /**
     * Ad entries by id, filled only through putNativeData, which keeps the first entry per id; an
     * entry leaves on close or on a failed dispatch.
     */
    private SparseArray<NativeAdEntry> nativeDataArray = new SparseArray<NativeAdEntry>();
    /**
     * Views by ad id, filled by show(); negative ids are never stored here.
     */
    private SparseArray<DispatchedAdView> nativeViewArray = new SparseArray<DispatchedAdView>();
    /**
     * The native splash view lives in its own field rather than in the arrays, and showNatSplash
     * keeps at most one at a time.
     */
    private NativeInterstitialView nativeSplashView;

    /**
     * Compares the item's type against string constants in order, so the first matching branch
     * wins. For example, under the branch that checks subtype 5, subtype 7 gives an NtpClient
     * because 7 > 5 and 7 < 9, while subtype 9 falls through to GenericMsgView. One type starts an
     * activity instead, and that path returns null, as does any unmatched type, so callers must
     * handle null.
     */
    private DispatchedAdView getMsgViewByOpentype(Context application, AdInfo adInfo,
                                         NativeAdData adData) {
        DispatchedAdView baseNativeAdView = null;
        String type = adInfo.getType();
        int subType = adInfo.getSubType();
        if (type.equals(StringDecryptor.decryptString(new byte[]{}, 40))) {
            baseNativeAdView = new ExpressMsgView(application, adData);
        } else if (type.equals(StringDecryptor.decryptString(new byte[]{}, 155))) {
            baseNativeAdView = new EventMessage(application, adData);
        } else if (type.equals(StringDecoder.decryptString(new byte[]{}, 138))) {
            // Subtype 27 looks up the items that share the placement named in the item's extra. A
            // view is built when the placement is non-empty and exactly two items share it, or
            // when fewer than two do; in any other case baseNativeAdView stays null.
            if (subType == 27) {
                String placementId = adInfo.getExtra(StringDecryptor.decryptString(new byte[]{}, 38));
                List<AdInfo> adItems = NativeAdFinder.getInstance().findAdInfoList(placementId);
                if (!TextUtils.isEmpty(placementId) && adItems.size() == 2) {
                    baseNativeAdView = new TimeSource(application, adData);
                } else if (adItems != null && adItems.size() < 2) {
                    baseNativeAdView = new TimeSource(application, adData);
                }
            } else {
                // Subtypes 16 to 18 share AdManager; every other subtype of this type gets
                // TimeSource.
                switch (subType) {
                    case 16:
                    case 17:
                    case 18:
                        baseNativeAdView = new AdManager(application, adData);
                        break;
                    default:
                        baseNativeAdView = new TimeSource(application, adData);
                }
            }
        } else if (type.equals(StringDecryptor.decryptString(new byte[]{}, 101))) {
            baseNativeAdView = new NativeInterstitialView(application, adData);
        } else if (type.equals(StringDecryptor.decryptString(new byte[]{}, 33))) {
            if (subType == 5) {
                baseNativeAdView = new AdPlugin(application, adData);
            } else {
                if (subType > 5 && subType < 9) {
                    baseNativeAdView = new NtpClient(application, adData);
                } else {
                    baseNativeAdView = new GenericMsgView(application, adData);
                }
            }
        } else if (type.equals(StringDecryptor.decryptString(new byte[]{}, 62))) {
            // Opens an activity instead of building a view, so no view is returned
            Intent intent = new Intent(application, SplashAdActivity.class);
            // The activity receives only the ad id. FLAG_ACTIVITY_NEW_TASK is needed because the
            // callers here pass the Application, and starting an activity from a non-activity
            // context requires a new task.
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 204), adInfo.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
        return baseNativeAdView;
    }

    /**
     * The close listener is wired before the view is stored and bound, so a view that closes
     * itself during bind (BaseNativeAdView does this when rendering fails) still removes its
     * entries. When adContent is null, NativeAdFinder builds a content from the item.
     */
    private void show(AdInfo adItem, AdContent adContent,
                      DispatchedAdView baseNativeAdView) {
        baseNativeAdView.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // An id of -1 is never stored, because putBaseNativeView ignores negative ids, so
                // in that case only the splash field is cleared.
                if (adItem.getId() != -1) {
                    removeBaseNativeView(adItem.getId());
                    removeNativeData(adItem.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // The view is stored before bind so that eventCallBack and the close methods can reach it
        // while it is being shown.
        putBaseNativeView(adItem.getId(), baseNativeAdView);
        if (adContent != null) {
            baseNativeAdView.bind(adContent);
        } else {
            baseNativeAdView.bind(NativeAdFinder.getInstance().buildContent(adItem));
        }
    }

    /**
     * Returns true only when the finder knows the id and a view is stored for it. The found item
     * takes the given item's close data even when no view exists.
     */
    public boolean closeEmbeddedAd(AdInfo adInfo) {
        AdInfo adItem = NativeAdFinder.getInstance().findAdInfo(adInfo.getId());
        if (adItem != null) {
            adItem.updateClose(adInfo);
            DispatchedAdView baseNativeAdView = nativeViewArray.get(adInfo.getId());
            if (baseNativeAdView != null) {
                baseNativeAdView.close();
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the first stored view whose item's source equals source; the loop breaks after that,
     * so one call closes at most one ad. Any exception is logged, not thrown.
     */
    public void closeNativeAD(String source) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                NativeAdEntry adData = nativeDataArray.valueAt(i);
                AdInfo adItem = adData.getAdItem();
                LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 10), StringDecoder.decryptString(new byte[]{}, 235) + adItem.getSource());
                if (TextUtils.equals(adItem.getSource(), source)) {
                    if (nativeViewArray.get(adItem.getId()) != null) {
                        LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 78), StringDecoder.decryptString(new byte[]{}, 70) + adItem.getId());
                        closeNativeAdById(adItem.getId());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logWithThrowable(StringDecryptor.decryptString(new byte[]{}, 224), StringDecoder.decryptString(new byte[]{}, 191), e);
        }
    }

    /**
     * Does nothing for negative ids or for ids with no stored view.
     */
    public void closeNativeAdById(int adId) {
        DispatchedAdView baseNativeAdView = getBaseNativeViewById(adId);
        if (baseNativeAdView != null) {
            baseNativeAdView.close();
        }
    }

    /**
     * Returns true once a view is built and its show is scheduled, or when the activity path has
     * handled the ad. The view is bound 200 ms later through HandlerUtil, so true does not mean
     * the ad is on screen. Each failure path reports the error on the item and drops its data
     * entry.
     */
    public boolean dispatchNativeAd(AdInfo adItem,
                                    AdContent adContent) {
        LogHelper.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 111) + adItem.getId());
        String srcFrom = adItem.getSourceType();
        NativeAdEntry adDataBuild = NativeAdFinder.getInstance().findNativeAdEntry(adItem);
        Application application = SdkManager.getInstance().getApplication();
        NativeAdData adData = (NativeAdData) adDataBuild;
        String placementId = adItem.getPlacementId();
        // The cast above passes null through, so this check still catches a missing entry.
        if (adDataBuild == null) {
            LogHelper.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 227));
            return false;
        }
        DispatchedAdView baseNativeAdView = null;
        // Source strings map to 1 (interstitial), 0 (template or type-based view) and 2
        // (type-based view). Any other source stays -1 and fails in the default branch.
        int sourceKind = -1;
        if (srcFrom.equals(StringDecoder.decryptString(new byte[]{}, 59))) {
            sourceKind = 1;
        } else if (srcFrom.equals(StringDecryptor.decryptString(new byte[]{}, 120))) {
            sourceKind = 0;
        } else if (srcFrom.equals(StringDecryptor.decryptString(new byte[]{}, 6))) {
            sourceKind = 2;
        }
        switch (sourceKind) {
            case 0:
                if (adItem.getType().equals(StringDecoder.decryptString(new byte[]{}, 210))) {
                    baseNativeAdView = getMsgViewByOpentype(application, adItem, adData);
                } else {
                    adItem.setExtra(StringDecoder.decryptString(new byte[]{}, 87), adItem.getExtra(StringDecryptor.decryptString(new byte[]{}, 91)));
                    baseNativeAdView = new TemplateMsgView(application, adData);
                    adItem.setExtra(StringDecryptor.decryptString(new byte[]{}, 239), StringDecoder.decryptString(new byte[]{}, 93));
                }
                break;
            case 1:
                baseNativeAdView = new NativeInterstitialView(application, adData);
                break;
            case 2:
                baseNativeAdView = getMsgViewByOpentype(application, adItem, adData);
                // This type may be handled without a view (see getMsgViewByOpentype)
                if (baseNativeAdView == null && StringDecoder.decryptString(new byte[]{}, 21).equals(adItem.getType())) {
                    return true;
                }
                break;
            default:
                adItem.reportError(StringDecryptor.decryptString(new byte[]{}, 235), StringDecryptor.decryptString(new byte[]{}, 45) + placementId);
                LogHelper.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 191)+placementId);
                // Removing the entry lets a later putNativeData for this id be accepted again.
                removeNativeData(adItem.getId());
                return false;
        }

        if (baseNativeAdView != null) {
            // Copied into a final local so the anonymous Runnable can capture it, since
            // baseNativeAdView is assigned in several branches.
            DispatchedAdView shownView = baseNativeAdView;
            HandlerUtil.runDelayed(new Runnable() {
                @Override
                public void run() {
                    show(adItem, adContent, shownView);
                }
            }, 200L);
            return true;
        } else {
            adItem.reportError(StringDecryptor.decryptString(new byte[]{}, 133), StringDecryptor.decryptString(new byte[]{}, 142));
            LogHelper.logDebug(TAG, StringDecryptor.decryptString(new byte[]{}, 169));
            removeNativeData(adItem.getId());
            return false;
        }
    }

    /**
     * Only eventType 1 is forwarded, as a click on the stored view; other event types and the data
     * argument are ignored.
     */
    public void eventCallBack(int adId, int eventType, Object data) {
        DispatchedAdView baseNativeAdView = nativeViewArray.get(adId);
        if (eventType == 1 && baseNativeAdView != null) {
            baseNativeAdView.onClick();
        }
    }

    /**
     * Negative ids are never stored, so they return null without a lookup.
     */
    public DispatchedAdView getBaseNativeViewById(int adId) {
        if (adId >= 0) {
            return nativeViewArray.get(adId);
        }
        return null;
    }

    public Object getNativeDataById(int adId) {
        if (adId >= 0) {
            return nativeDataArray.get(adId);
        }
        return null;
    }

    /**
     * Shows an EmbeddedAdView at once, without dispatchNativeAd's 200 ms delay. Any Throwable,
     * including a failed cast to NativeAdData, is printed and the method returns false.
     */
    public boolean openEmbeddedAd(NativeAdEntry adData, AdContent adContent) {
        try {
            AdInfo adItem = adData.getAdItem();
            DispatchedAdView adView = new EmbeddedAdView(SdkManager.getInstance().getApplication(), (NativeAdData) adData);
            show(adItem, adContent, adView);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void putBaseNativeView(int adId, DispatchedAdView view) {
        if (adId >= 0) {
            nativeViewArray.put(adId, view);
        }
    }

    /**
     * The first entry per id wins: a second put for an id that is already present is ignored until
     * removeNativeData clears it. The object must be a NativeAdEntry or the cast throws.
     */
    public void putNativeData(int adId, Object object) {
        if (adId >= 0 && nativeDataArray.get(adId) == null) {
            nativeDataArray.put(adId, (NativeAdEntry) object);
        }
    }

    public void removeBaseNativeView(int adId) {
        if (adId >= 0) {
            nativeViewArray.remove(adId);
        }
    }

    /**
     * The parameter is an ad id, the key of nativeDataArray; a missing id is only logged.
     */
    public void removeNativeData(int type) {
        LogHelper.logInfo(TAG, StringDecryptor.decryptString(new byte[]{}, 140));
        if (nativeDataArray.get(type) != null) {
            LogHelper.logInfo(TAG, StringDecoder.decryptString(new byte[]{}, 122) + type + StringDecryptor.decryptString(new byte[]{}, 200) + nativeDataArray.size());
            nativeDataArray.remove(type);
            LogHelper.logInfo(TAG, StringDecoder.decryptString(new byte[]{}, 68) + nativeDataArray.size());
        } else {
            LogHelper.logInfo(TAG, StringDecryptor.decryptString(new byte[]{}, 25) + type);
        }
    }

    /**
     * The previous splash view is closed first. Its close listener then clears or removes its own
     * entries before the field is replaced.
     */
    public void showNatSplash(NativeAdEntry adData) {
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdInfo adItem = adData.getAdItem();
        nativeSplashView = new NativeInterstitialView(SdkManager.getInstance().getApplication(), (NativeAdData) adData);
        show(adItem, NativeAdFinder.getInstance().buildContent(adItem), nativeSplashView);
    }

    private DispatchedAdView getMsgViewByOpentype(Context application,
                                         List<AdInfo> adItems,
                                         List<NativeAdData> adDatas) {
        DispatchedAdView baseNativeAdView = null;
        for (int i = 0; i < adItems.size(); i++) {
            if (!adItems.get(i).getType().equals(StringDecryptor.decryptString(new byte[]{}, 211))) {
                return baseNativeAdView;
            }
        }
        return baseNativeAdView;
    }
}
