package app.ads.core.nativead;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import app.ad.nativead.view.BaseNativeAdData;
import app.ad.nativead.view.ViewFactory;

/** The two ways that a native ad's views are registered with its loader: by view group, or by built view. */
public final class NativeAdContainer {
    public interface ViewRegistrar extends BaseNativeAdData.GroupRegistrar {
    }

    public interface NativeRegistrar extends BaseNativeAdData.BuiltViewRegistrar {
        void registerAd(NativeAdView nativeAdView, List<View> viewList, FrameLayout.LayoutParams layoutParams);

        @Override
        default void registerAd(ViewFactory viewHolder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
            registerAd((NativeAdView) viewHolder, clickViews, layoutParams);
        }
    }
}
