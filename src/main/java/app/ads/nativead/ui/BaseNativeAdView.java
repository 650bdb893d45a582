package app.ads.nativead.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.ad.nativead.overlay.AdContent;
import app.ad.nativead.view.NativeAdData;
import app.ad.nativead.view.ViewFactory;
import app.ad.nativead.view.base.AdSdkHost;
import app.ads.overlay.AdItem;
import app.image.cache.ImageCallback;
import app.image.cache.ImageLoader;
import app.views.ViewHelper;

/**
 * A native ad's own view. bind() builds it through the subclass's hooks (init, then render from the ad's
 * settings), puts the ad's video or first image in, registers its click views with the ad's loader and shows
 * it on the content; close() takes it away and reports the close.
 */
public abstract class BaseNativeAdView extends FrameLayout implements AdSdkHost {
    /** The ad's data: texts, images, video. */
    public NativeAdData host;
    /** The ad's item: its settings and the events that it reports. */
    public AdItem pendingCount;
    public AdItem adItem;
    public ViewFactory.Holder viewHolder;
    /** The views that a tap on opens the ad (one list under the names that the subclasses use). */
    public List<View> listeners = new ArrayList<>();
    public List<View> listeners_list = listeners;
    private CloseListener closeListener;

    public BaseNativeAdView(Context context, NativeAdData adData) {
        super(context);
        this.host = adData;
        this.adItem = this.pendingCount = adData.getAdItem();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public boolean renderAd() {
        return true;
    }

    public boolean applyJsonLayout() {
        return true;
    }

    public String getAdType() {
        return pendingCount.getTemplateType();
    }

    public String getLayoutType() {
        return getAdType();
    }

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View mediaView);

    @Override
    public void setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void bind(AdContent adContent) {
        initView();
        initViews();
        if (!renderAd() || !applyJsonLayout()) {
            close();
            return;
        }
        if (host.getVideoView() != null) {
            setMediaViewParams(host.getVideoView());
        } else if (!host.getImages().isEmpty()) {
            ImageLoader.getInstance().load(getContext(), host.getImages().get(0), new ImageCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    setImageViewParams(bitmap);
                }

                @Override
                public void onError(String url, String msg) {
                    pendingCount.reportFailure(url, msg);
                }
            });
        }
        adContent.showView(this, getLayoutType());
        if (viewHolder != null) {
            host.registerAd(viewHolder.build(), listeners, new FrameLayout.LayoutParams(-2, -2));
        }
    }

    /** Puts the ad's logo into the row. */
    public void setGGLogo(LinearLayout logoRow) {
        ImageView logo = new ImageView(getContext());
        logo.setImageBitmap(host.getLogo());
        logoRow.addView(logo);
    }

    @Override
    public void onClick() {
        pendingCount.onClick();
    }

    @Override
    public void close() {
        ViewHelper.removeView(this);
        if (closeListener != null) {
            closeListener.onClose();
        }
        pendingCount.onClosed();
    }
}
