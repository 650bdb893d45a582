package app.ads.nativead.ui;

import android.animation.Animator;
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
import app.ad.nativead.view.base.DispatchedAdView;
import app.ads.overlay.AdItem;
import app.assets.LogHelper;
import sdk.core.ad.model.AdData;
import sdk.core.ad.render.Config;
import sdk.core.ad.render.NativeViewBinder;
import sdk.core.common.tools.image.ImageLoader;

/**
 * A native ad's own view. bind() builds it through the subclass's hooks (init and set up, then place it by
 * the ad's settings), puts the ad's video or first image in, shows it on the content and registers its click
 * views with the ad's loader; close() takes it away and reports the close.
 */
public abstract class BaseNativeAdView extends FrameLayout implements DispatchedAdView {
    private static final String TAG = "BaseNativeAdView";
    /** The ad's data: texts, images, video. */
    public NativeAdData adData;
    /** The ad's render settings. */
    public Config config;
    /** The ad's item: the events that it reports. */
    public AdItem adItem;
    public ViewFactory.Holder viewHolder;
    public NativeViewBinder.Builder viewBuilder;
    /** The views that a tap on opens the ad (one list under the names that the subclasses use). */
    public List<View> listeners = new ArrayList<>();
    public List<View> listeners_list = listeners;
    public List<View> clickViewList = listeners;
    public Animator currentAnimator;
    public Bitmap iconBitmap;
    private CloseListener closeListener;

    public BaseNativeAdView(Context context, NativeAdData adData) {
        this(context, new Config(adData.getAdItem()));
    }

    public BaseNativeAdView(Context context, Config config) {
        super(context);
        this.config = config;
        this.adItem = config.getItem();
        this.adData = adItem.getNativeAd();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void setupView() {
    }

    public boolean renderAd() {
        return true;
    }

    public boolean applyJsonLayout() {
        return true;
    }

    public boolean isValid() {
        return true;
    }

    public String getAdType() {
        return config.getTemplateType();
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
        setupView();
        if (!renderAd() || !applyJsonLayout() || !isValid()) {
            close();
            return;
        }
        if (adData.getVideoView() != null) {
            setMediaViewParams(adData.getVideoView());
        } else if (!adData.getImages().isEmpty()) {
            loadImage(adData.getImages().get(0), new ImageLoader.ImageLoadListener() {
                @Override
                public void onError(String url, String msg) {
                    config.reportFailure(url, msg, "", "");
                }

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    setImageViewParams(bitmap);
                }
            });
        }
        adContent.showView(this, getLayoutType());
        if (viewHolder != null) {
            adData.registerAd(viewHolder.build(), listeners, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } else if (viewBuilder != null) {
            adData.registerAd(viewBuilder.build(), listeners, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        onShow(adData, getLayoutType());
    }

    public void onShow(AdData data, String pid) {
        LogHelper.logDebug(TAG, pid + " " + adItem.getAdId());
    }

    /** Milliseconds before the ad's parts show: the number that the host set under "showDelay", else 0. */
    public int getShowDelay(AdItem item) {
        String delay = item.getExtra("showDelay");
        return delay == null ? 0 : Integer.parseInt(delay);
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(bitmap);
        return view;
    }

    /** The address of the ad's first image, or null. */
    public String getImageUrl() {
        return adData.getImages().isEmpty() ? null : adData.getImages().get(0);
    }

    public void loadImage(String url, ImageLoader.ImageLoadListener listener) {
        ImageLoader.getInstance().load(getContext(), url, listener);
    }

    /** The ad's button opens the ad: a click view. */
    public void setDownloadListener(View button) {
        if (button != null && !listeners.contains(button)) {
            listeners.add(button);
        }
    }

    /** Puts the ad's logo into the row. */
    public void setGGLogo(LinearLayout logoRow) {
        ImageView logo = new ImageView(getContext());
        logo.setImageBitmap(adData.getLogo());
        logoRow.addView(logo);
    }

    @Override
    public void onClick() {
        adItem.onClick();
    }

    @Override
    public void close() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
        adItem.onClosed();
    }

    public void closeAd() {
        close();
    }

    /** Closes with the host's close code (0: closed by its child view). */
    public void closeWithCode(int code) {
        LogHelper.logDebug(TAG, "close " + code);
        close();
    }
}
