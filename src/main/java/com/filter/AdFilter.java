package com.filter;

import android.util.SparseArray;

import app.ads.overlay.AdItem;
import app.core.ad.AdManager;

/** Tells whether an ad position has an ad loaded and ready to open. */
public class AdFilter {
    public static boolean isAd(String adPos) {
        SparseArray<AdItem> items = AdManager.getInstance().items;
        for (int i = 0; i < items.size(); i++) {
            AdItem item = items.valueAt(i);
            if (item.getAdId().equals(adPos) && item.getState() == AdItem.STATE_LOADED) {
                return true;
            }
        }
        return false;
    }
}
