package app.ad.nativead.view.layout;

import android.content.Context;

import app.ad.nativead.view.NativeAdData;
import app.ads.nativead.ui.layout.ExpressMsgView;

/** A native ad view that the dispatcher names; shown as the config-placed express view. */
public class TimeSource extends ExpressMsgView {
    public TimeSource(Context context, NativeAdData adData) {
        super(context, adData);
    }
}
