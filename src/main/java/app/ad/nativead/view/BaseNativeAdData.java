/*
 * Holds a native ad's display data, such as texts, images, logo and URLs, plus the hooks the host
 * calls when it registers its views. registerAd and registerGroup first forward the call to their
 * registrar, then, unless the AdInfo is missing or released, store a pair chosen by whether the ad
 * is a video and have the AdInfo refresh. recycle clears the data and releases the AdInfo, after
 * which register calls only reach whichever registrars remain.
 */
package app.ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.ad.nativead.core.AdInfo;
import app.assets.LogHelper;
import app.crypto.strings.StringCipher;
import app.crypto.strings.StringCodec;

public class BaseNativeAdData {
    public String adSource;
    /**
     * The registrar that registerAd forwards to; recycle does not clear it, so it is still reached
     * after recycling.
     */
    public BuiltViewRegistrar builtViewRegistrar;
    public String renderType;
    public Bitmap icon;
    public String title;
    public Bitmap bitmap;
    public String initialized;
    public String description;
    public String iconUrl;
    public Bitmap logo;
    public List<String> imageUrls = new ArrayList<>();
    public AdMarker adMarker;
    public GroupRegistrar groupRegistrar;
    public AdInfo adInfo;
    public View view;
    public String callToAction;
    public Object payload;
    public Tracker tracker;
    public VideoAdListener videoListener;

    public BaseNativeAdData() {
    }

    public BaseNativeAdData(Context ctx, AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * The registrar runs even when the AdInfo is null or released; the check below guards only the
     * reporting step.
     */
    public void registerAd(ViewFactory viewHolder, List<View> clickViews,
                           FrameLayout.LayoutParams layoutParams) {
        if (builtViewRegistrar != null) {
            builtViewRegistrar.registerAd(viewHolder, clickViews, layoutParams);
        }
        // A priority of -1 is set by AdInfo.release, which recycle calls, so a recycled ad stores
        // nothing more.
        if (adInfo == null || adInfo.getPriority() == -1) {
            return;
        }
        // Video and non-video ads store different key and value pairs in the AdInfo's params;
        // refresh then logs the params.
        if (adInfo.isVideoAd()) {
            adInfo.setText(StringCipher.decryptString(new byte[]{}, 3), StringCipher.decryptString(new byte[]{}, 193));
        } else {
            adInfo.setText(StringCodec.decodeString(new byte[]{}, 112), StringCodec.decodeString(new byte[]{}, 196));
        }
        adInfo.refresh();

    }

    public List<String> getImageUrlList() {
        return imageUrls;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getAdSource() {
        return adSource;
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * Works like registerAd but forwards to groupRegistrar and stores its own pairs; after recycle
     * that registrar is null, so the call does nothing.
     */
    public void registerGroup(ViewGroup viewHolder, List<View> clickViews,
                              FrameLayout.LayoutParams layoutParams) {
        if (groupRegistrar != null) {
            groupRegistrar.registerAd(viewHolder, clickViews, layoutParams);
        }
        if (adInfo == null || adInfo.getPriority() == -1) {
            return;
        }
        if (adInfo.isVideoAd()) {
            adInfo.setText(StringCipher.decryptString(new byte[]{}, 135), StringCodec.decodeString(new byte[]{}, 60));
        } else {
            adInfo.setText(StringCipher.decryptString(new byte[]{}, 84), StringCipher.decryptString(new byte[]{}, 106));
        }
        adInfo.refresh();

    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRenderType() {
        return renderType;
    }

    // Releases the bitmaps, listeners and the ad info held by this object.
    public void recycle() {
        // The params are cleared here, and release at the end sets priority to -1, so later
        // register calls add nothing back.
        if (adInfo != null) {
            adInfo.reset();
        }
        LogHelper.logDebug(StringCodec.decodeString(new byte[]{}, 76),
                StringCodec.decodeString(new byte[]{}, 199));
        // Only the main bitmap is recycled; the icon reference is just dropped, and logo, title
        // and the other texts stay set.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        icon = null;
        if (payload != null) {
            payload = null;
        }
        if (imageUrls != null) {
            imageUrls.clear();
            // imageUrls becomes null, so getImageUrlList returns null after recycle.
            imageUrls = null;
        }
        if (adMarker != null) {
            adMarker = null;
        }
        if (groupRegistrar != null) {
            groupRegistrar = null;
        }
        if (tracker != null) {
            tracker = null;
        }
        if (videoListener != null) {
            videoListener = null;
        }
        if (adInfo != null) {
            adInfo.release();
        }
        if (view != null) {
            view = null;
        }
    }

    public String getCallToAction() {
        return callToAction;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public String getInitialized() {
        return initialized;
    }

    /**
     * The params are cast to FrameLayout.LayoutParams, so any other kind throws
     * ClassCastException.
     */
    public void registerGroup(ViewGroup viewHolder, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
        registerGroup(viewHolder, clickViews, (FrameLayout.LayoutParams) layoutParams);
    }

    public View getView() {
        return view;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public interface GroupRegistrar {
        void registerAd(ViewGroup viewHolder, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }

    public interface VideoAdListener {
        void onVideoAdStartPlay();

        void onVideoLoad();

        void onVideoError(int errorCode, String errorMsg);

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();
    }

    /**
     * The registrar type that AdViewBinder.AdRegistrar extends; the host calls it with its view
     * factory, click views and layout params.
     */
    public interface BuiltViewRegistrar {
        void registerAd(ViewFactory viewHolder, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }

    public interface AdMarker {
    }

    public interface Tracker {
    }
}
