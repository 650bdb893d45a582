package app.ad.nativead.view;

import app.ad.nativead.core.AdInfo;

/** A loaded native ad as the dispatcher keeps it: its data, and the item that it reports to. */
public interface NativeAdEntry {
    AdInfo getAdItem();
}
