package app.ad.nativead.overlay;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.ad.nativead.core.AdInfo;
import app.ad.nativead.view.NativeAdData;
import app.ad.nativead.view.NativeAdEntry;
import app.ads.nativead.overlay.AdManager;
import app.sdk.bootstrap.SdkManager;

/** Finds the loaded native ads for the dispatcher, and the content that it shows them on. */
public class NativeAdFinder {
    private static final NativeAdFinder instance = new NativeAdFinder();

    public static NativeAdFinder getInstance() {
        return instance;
    }

    /** The items of the loaded native ads of the ad unit. */
    public List<AdInfo> findAdInfoList(String placementId) {
        List<AdInfo> found = new ArrayList<>();
        SparseArray<NativeAdData> ads = AdManager.getInstance().getAds();
        for (int i = 0; i < ads.size(); i++) {
            AdInfo info = ads.valueAt(i).getAdInfo();
            if (info != null && info.getPlacementId().equals(placementId)) {
                found.add(info);
            }
        }
        return found;
    }

    public AdInfo findAdInfo(int id) {
        NativeAdData data = AdManager.getInstance().getAd(id);
        return data == null ? null : data.getAdInfo();
    }

    public NativeAdEntry findNativeAdEntry(AdInfo info) {
        return AdManager.getInstance().getAd(info.getId());
    }

    /** The top activity's content. */
    public AdContent buildContent(AdInfo info) {
        return new AdContent(SdkManager.getInstance().getTopActivity());
    }
}
