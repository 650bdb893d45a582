package app.ads.nativead.overlay;

import android.util.SparseArray;

import app.ad.nativead.view.NativeAdData;

/** The native ads that are loaded and not yet shown or closed, by their item's id. */
public class AdManager {
    private static final AdManager instance = new AdManager();

    private final SparseArray<NativeAdData> ads = new SparseArray<>();

    public static AdManager getInstance() {
        return instance;
    }

    public void putAd(int id, NativeAdData data) {
        ads.put(id, data);
    }

    public NativeAdData getAd(int id) {
        return ads.get(id);
    }

    public SparseArray<NativeAdData> getAds() {
        return ads;
    }

    public void removeAd(int id) {
        ads.remove(id);
    }
}
