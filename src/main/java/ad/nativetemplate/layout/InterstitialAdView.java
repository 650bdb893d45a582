/*
 * Builds a full-screen native interstitial ad inside a BaseNativeAdView. setupView reads the ad
 * item's template number and inflates the matching layout. It then finds and fills the title,
 * description, button, close and media views, and registers the click targets and NativeViewBinder
 * ids. Next it sizes everything for the screen orientation, adds the layout and starts the reveal
 * and the animation. setImageViewParams and setMediaViewParams later fill the ratio-sized media
 * frame through setMediaBitmap. templateType, orientation, rootView and the found views are set in
 * setupView, and the other methods read them, so setupView must run first.
 */
package ad.nativetemplate.layout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ripple.RippleButton;
import com.jh.jfdzz.mi.R;
import com.ratio.RatioFrameLayout;

import java.util.List;

import sdk.core.ad.model.AdData;
import app.ads.overlay.AdItem;
import sdk.core.ad.render.Config;
import sdk.core.ad.render.NativeViewBinder;
import app.ads.nativead.ui.BaseNativeAdView;
import sdk.core.common.tools.dimen.DimenUtil;
import app.assets.LogHelper;
import app.assets.ResourceUtils;
import sdk.core.common.tools.image.ImageLoader;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

/**
 * Fields are public and are set mostly by setupView, selectLayout and adjustOrientation, then read
 * by the media, click and show callbacks.
 */
public class InterstitialAdView extends BaseNativeAdView {
    /**
     * Layout resource chosen by selectLayout from templateType, then inflated into rootView.
     */
    public int layoutRes;
    public View closeView;
    public FrameLayout adContainer;
    public TextView titleView;
    public TextView descriptionView;
    public TextView buttonView;
    /**
     * The view with id lmv. It is registered as a click target, slid in for template 15, and
     * resized in landscape by the pre-draw listener in adjustOrientation.
     */
    public View animatedView;
    public View rootView;
    /**
     * Screen size in pixels, captured by adjustOrientation. screenHeight is the start offset of
     * the template 15 slide-in.
     */
    public int screenWidth;
    public int screenHeight;
    public RatioFrameLayout mediaLayout;
    public ChildViewCloseListener closeListener;
    /**
     * 0 for landscape, 1 for portrait, as set by adjustOrientation. setMediaBitmap and setupView
     * branch on it.
     */
    public int orientation;
    /**
     * Template number from the ad item. selectLayout resets unknown values to 3.
     */
    public int templateType;
    /**
     * Top margin in pixels parsed from an ad extra in isValid. It applies only when it is positive
     * and the view has exactly one child.
     */
    public int topMarginPx;
    /**
     * Counts pre-draw passes of the landscape resize listener. It is reset to 0 before that
     * listener is added.
     */
    public int preDrawCount;
    /**
     * Logo container created in setupView with id cxd, so the binder's logo id resolves to it. It
     * is added to the media frame later.
     */
    public LinearLayout logoLayout;

    public InterstitialAdView(@NonNull Context context, @NonNull Config config) {
        super(context, config);
    }

    /**
     * Consulted by the close button. A return of 1 closes through closeWithCode(0); any other
     * value closes through closeAd.
     */
    public interface ChildViewCloseListener {
        int onChildClose(AdItem adItem);
    }

    /**
     * Sizes the close button to a per-template diameter: 11dp for 19, 15dp for 20 and 23, 20dp for
     * 21, 10dp for 22 and 32dp for 32. Other templates leave it alone. For example, template 21
     * gives a 20dp square converted to pixels. The ad container is then hidden so that setupView
     * or onShow can reveal it, after any show delay.
     */
    public final void applyTemplateLayout() {
        int diameterPx = 0;

        if (this.templateType == 19) {
            diameterPx = DimenUtil.dpToPx(getContext(), 11.0F);
            LogHelper.logDebug(
                    StringDecoder.decode(new byte[]{}, 25),
                    StringDecoder.decode(new byte[]{}, 93)
            );
        } else if (this.templateType == 20 || this.templateType == 23) {
            diameterPx = DimenUtil.dpToPx(getContext(), 15.0F);
            LogHelper.logDebug(
                    StringDecoder.decode(new byte[]{}, 186),
                    StringDecryptor.decryptString(new byte[]{}, 224)
            );
        } else if (this.templateType == 21) {
            diameterPx = DimenUtil.dpToPx(getContext(), 20.0F);
            LogHelper.logDebug(
                    StringDecoder.decode(new byte[]{}, 76),
                    StringDecoder.decode(new byte[]{}, 198)
            );
        } else if (this.templateType == 22) {
            diameterPx = DimenUtil.dpToPx(getContext(), 10.0F);
            LogHelper.logDebug(
                    StringDecoder.decode(new byte[]{}, 42),
                    StringDecoder.decode(new byte[]{}, 133)
            );
        } else if (this.templateType == 32) {
            diameterPx = DimenUtil.dpToPx(getContext(), 32.0F);
            LogHelper.logDebug(
                    StringDecoder.decode(new byte[]{}, 217),
                    StringDecoder.decode(new byte[]{}, 80)
            );
        } else {
            LogHelper.logDebug(
                    StringDecryptor.decryptString(new byte[]{}, 162),
                    StringDecoder.decode(new byte[]{}, 201)
            );
        }

        // Only a positive diameter resizes the close view. Any exception, such as a null ad type
        // at the lower-casing step, is printed and the container is still hidden below.
        if (diameterPx > 0) {
            try {
                ViewGroup.LayoutParams layoutParams = closeView.getLayoutParams();
                layoutParams.width = diameterPx;
                layoutParams.height = diameterPx;
                closeView.setLayoutParams(layoutParams);
                String s = this.adItem.getAdType();
                s = s.toLowerCase();

                // The ad type is lower-cased before it is compared with one fixed string. When it
                // matches, the existing container params get right gravity.
                if (!TextUtils.isEmpty(s) &&
                        (StringDecryptor.decryptString(new byte[]{}, 233).equals(s))
                ) {
                    if (adContainer != null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
                        lp.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Hidden here, then made visible by the delayed or immediate reveal in setupView and
        // onShow.
        if (adContainer != null) {
            adContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true on every path. Its real work is the side effects: it reads a top margin from
     * the ad extras, then chooses layout params from the ad source.
     */
    @Override
    public boolean isValid() {
        String topMargin;

        // The value is parsed only when the checked extra is non-empty. A non-numeric value is
        // ignored and leaves topMarginPx as it was; for example "120" gives 120 pixels.
        if (!TextUtils.isEmpty(adItem.getExtra(StringDecryptor.decryptString(new byte[]{}, 140)))) {
            topMargin = adItem.getExtra(StringDecoder.decode(new byte[]{}, 25));
            try {
                topMarginPx = Integer.parseInt(topMargin);
            } catch (NumberFormatException ignored) {
            }
        }

        FrameLayout.LayoutParams params;

        // Two ad sources, compared without case, get a wrap-content centered frame. Every other
        // source fills its parent.
        if (!adItem.getAdSource().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 112)) &&
                !adItem.getAdSource().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 87))) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        params.gravity = Gravity.CENTER;

        // With exactly one child and a positive margin, that child is pinned to the top center and
        // pushed down by topMarginPx. The cast assumes the child holds FrameLayout params, which
        // addView in setupView gives it.
        if (getChildCount() == 1 && topMarginPx > 0) {
            View view = getChildAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.topMargin = topMarginPx;
        }

        setLayoutParams(params);
        return true;
    }


    public void setChildViewCloseListener(ChildViewCloseListener listener) {
        closeListener = listener;
    }

    /**
     * Repeats the reveal and animation that end setupView. currentAnimator keeps only the animator
     * started last.
     */
    @Override
    public void onShow(AdData data, String pid) {
        super.onShow(data, pid);

        // A positive delay posts the reveal on a Handler tied to the calling thread's Looper. Zero
        // or less reveals the container at once.
        int delayTime = getShowDelay(this.adItem);

        if (delayTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, delayTime);
        } else if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }

        // Template 15 slides the lmv view from screenHeight to 0 over 500 ms, using the property
        // named by the decoded string. Other templates pulse the button's scale 1 → 0.8 → 1 each
        // second, without end.
        if (this.templateType == 15) {
            currentAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.lmv),
                    StringDecryptor.decryptString(new byte[]{}, 211),
                    new float[]{screenHeight, 0});
            currentAnimator.setDuration(500);
            currentAnimator.start();
        } else {
            AnimatorSet scaleSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonView,
                    StringDecoder.decode(new byte[]{}, 215),
                    new float[]{1.0f, 0.8f, 1.0f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonView,
                    StringDecoder.decode(new byte[]{}, 142),
                    new float[]{1.0f, 0.8f, 1.0f});
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            scaleSet.setDuration(1000);
            scaleSet.play(scaleX).with(scaleY);
            currentAnimator = scaleSet;
            scaleSet.start();
        }
    }

    public TextView getButtonView() {
        return this.buttonView;
    }

    public List<View> getClickViewList() {
        return this.clickViewList;
    }

    public RatioFrameLayout getMediaLayout() {
        return this.mediaLayout;
    }

    /**
     * Used only for template 15 when a media view is supplied. It adds 44dp to the media frame's
     * top margin, collapses the top section to wrap content with no weight, and lets the bottom
     * section fill. The casts require the media frame to sit in a RelativeLayout and both sections
     * to sit in LinearLayouts.
     */
    private void setDialog15TopLayoutParams(RatioFrameLayout layout) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.topMargin += DimenUtil.dpToPx(this.getContext(), 44.0F);
        layout.setLayoutParams(layoutParams);
        RelativeLayout topLayout = (RelativeLayout) this.rootView.findViewById(R.id.n0g);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        topParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        topParams.weight = 0.0F;
        topLayout.setLayoutParams(topParams);
        RelativeLayout bottomLayout = (RelativeLayout) this.rootView.findViewById(R.id.djq);
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomLayout.setLayoutParams(bottomParams);
    }


    /**
     * Shows a loaded image in the media frame. It builds an icon ImageView, sizes it, sets the
     * frame's ratio from the bitmap for templates outside 9–17, and for templates other than 15
     * caches an RGB_565 copy and draws it as the background. It then stacks the icon and the logo
     * on top.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        final ImageView iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageBitmap(bitmap);
        iconView.setId(R.id.xr3);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Small square images keep their own size instead of stretching
        if (width == height && (width < 150 || height < 150)) {
            params.width = width;
            params.height = height;
        }

        // Templates 9–17 keep the frame ratio from their layout. Only template 15 gets the padded,
        // framed icon.
        if (this.templateType >= 9 && this.templateType <= 17) {
            if (this.templateType == 15) {
                int padVertical = DimenUtil.dpToPx(getContext(), 4.0F);
                int padHorizontal = DimenUtil.dpToPx(getContext(), 2.0F);
                iconView.setPadding(padHorizontal, padVertical, padHorizontal, padVertical);
                iconView.setBackgroundResource(R.drawable.xzc);
            }
        } else {
            // For example, a 1200×750 bitmap gives a ratio of 1.6. A zero-width bitmap gives 0,
            // which falls back to 1.6.
            float ratio = (float) width / (float) height;
            if (ratio == 0.0D) {
                this.mediaLayout.setRatio(1.6F);
            } else {
                this.mediaLayout.setRatio(ratio);
            }
        }


        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 178),
                StringDecoder.decode(new byte[]{}, 104) + this.templateType + StringDecoder.decode(new byte[]{}, 224) + this.mediaLayout.getRatio());

        // The copy is mutable and stored in adData, so setMediaViewParams can reuse it as the
        // background later. Template 15 skips both the cache and the background.
        if (this.templateType != 15) {
            Bitmap cachedCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
            this.adData.setCachedBitmap(cachedCopy);
            this.setMediaBitmap(this.mediaLayout, cachedCopy);
        }

        // Order matters: setMediaBitmap added the background layers first, so the icon and then
        // the logo are drawn above them.
        this.mediaLayout.addView(iconView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | 5;
        this.mediaLayout.addView(this.logoLayout, logoParams);
        this.setGGLogo(this.logoLayout);
    }

    /**
     * Shows a supplied media view at a fixed 1.6 ratio. It draws the cached bitmap, or the image
     * URL when the cache is null, behind the view, then adds the logo. Template 15 also gets its
     * top-section adjustment.
     */
    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.mediaLayout.setRatio(1.6F);
        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 250),
                StringDecoder.decode(new byte[]{}, 108) + 1.6F);
        this.setMediaBitmap(this.mediaLayout, this.adData.getCachedBitmap());
        this.mediaLayout.addView(mediaView, params);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.BOTTOM | 5;
        this.mediaLayout.addView(this.logoLayout, params1);
        this.setGGLogo(this.logoLayout);
        if (this.templateType == 15) {
            this.setDialog15TopLayoutParams(this.mediaLayout);
        }

    }

    /**
     * Adds a background image plus a full-size cover drawable behind the media content. In
     * portrait, templates 9–17 always get the layers. Other portrait templates get them only when
     * the bitmap is narrower than 1.6666666:1 or under 150 px on either side, and then the frame
     * ratio is forced to 1.6666666. Landscape always gets the layers. A null bitmap falls back to
     * loading the ad's image URL.
     */
    public final void setMediaBitmap(final RatioFrameLayout mediaLayout, Bitmap bitmap) {
        if (bitmap != null) {
            float bmpWidth = (float) bitmap.getWidth();
            float bmpHeight = (float) bitmap.getHeight();

            if (this.orientation == 1) {
                if (this.templateType >= 9 && this.templateType <= 17) {
                    ImageView bgImage = this.createImageView(this.getContext(), bitmap);
                    mediaLayout.addView(bgImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageView coverImage = new ImageView(this.getContext());
                    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    coverImage.setImageResource(R.drawable.ymg);
                    mediaLayout.addView(coverImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else if (bmpWidth / bmpHeight < 1.6666666F || bmpWidth < 150.0F || bmpHeight < 150.0F) {
                    LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 82),
                            StringDecoder.decode(new byte[]{}, 31) + 1.6666666F);
                    mediaLayout.setRatio(1.6666666F);
                    ImageView bgImage = this.createImageView(this.getContext(), bitmap);
                    bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mediaLayout.addView(bgImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageView coverImage = new ImageView(this.getContext());
                    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    coverImage.setImageResource(R.drawable.ymg);
                    mediaLayout.addView(coverImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            } else {
                ImageView bgImage = this.createImageView(this.getContext(), bitmap);
                mediaLayout.addView(bgImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView coverImage = new ImageView(this.getContext());
                coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                coverImage.setImageResource(R.drawable.ymg);
                mediaLayout.addView(coverImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            // Without a bitmap, an empty placeholder image and the cover are added now, and the
            // URL load fills the placeholder later. With no URL at all, only a background color is
            // set.
            String imageUrl = this.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView bgImage = this.createImageView(this.getContext(), null);
                mediaLayout.addView(bgImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView coverImage = new ImageView(this.getContext());
                coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                coverImage.setImageResource(R.drawable.ymg);
                mediaLayout.addView(coverImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                this.loadImage(imageUrl, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onError(String s, String s1) {
                        // If adItem has been cleared by the time the callback runs, it only logs a
                        // warning and leaves the frame untouched.
                        if (adItem == null) {
                            LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 63),
                                    StringDecryptor.decryptString(new byte[]{}, 89));
                            return;
                        }
                        LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 51),
                                StringDecryptor.decryptString(new byte[]{}, 40) + s1);
                        mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 146)));
                    }


                    @Override
                    public void onSuccess(String s, Bitmap loadedBitmap) {
                        if (adItem == null) {
                            LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 158),
                                    StringDecryptor.decryptString(new byte[]{}, 254));
                        } else if (loadedBitmap == null) {
                            LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 248),
                                    StringDecryptor.decryptString(new byte[]{}, 109));
                            mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 192)));
                        } else {
                            LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 2),
                                    StringDecryptor.decryptString(new byte[]{}, 113));
                            // The loaded bitmap is cached in adData as well as shown, so later
                            // callers of getCachedBitmap see it.
                            adData.setCachedBitmap(loadedBitmap);
                            bgImage.setImageBitmap(loadedBitmap);
                        }
                    }
                });
            } else {
                mediaLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 36)));
            }
        }

        LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 96),
                StringDecoder.decode(new byte[]{}, 86));
    }

    /**
     * After the base click handling, templates 19–21 enlarge the close button to 25dp from the 11,
     * 15 or 20dp set by applyTemplateLayout. Exceptions, for example a missing close view, are
     * ignored.
     */
    @Override
    public void onClick() {
        super.onClick();
        try {
            if (this.templateType == 19 || this.templateType == 20 || this.templateType == 21) {
                int deleteVisibleSize = DimenUtil.dpToPx(this.getContext(), 25.0F);
                ViewGroup.LayoutParams lp = this.closeView.getLayoutParams();
                lp.width = deleteVisibleSize;
                lp.height = deleteVisibleSize;
                this.closeView.setLayoutParams(lp);
                LogHelper.logDebug(
                        StringDecryptor.decryptString(new byte[]{}, 102),
                        StringDecryptor.decryptString(new byte[]{}, 125)
                );
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the display size to set orientation. Width greater than height is landscape, so a
     * square screen counts as portrait. In portrait it changes only the orientation fields. In
     * landscape it makes the media frame fill the height, turns the caller's params into
     * wrap-width and fill-height, and adds a pre-draw listener that sizes the frame's width.
     */
    public final void adjustOrientation(final RatioFrameLayout mContentView, FrameLayout.LayoutParams params) {
        WindowManager w = (WindowManager) this.getContext().getSystemService(StringDecryptor.decryptString(new byte[]{}, 113));
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = w.getDefaultDisplay();
        display.getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;

        // 0 = landscape, 1 = portrait
        if (this.screenWidth > this.screenHeight) {
            LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 122));
            this.orientation = 0;
            // Landscape only: the media frame takes the full height, so its width follows from the
            // height and ratio.
            ViewGroup.LayoutParams scaleTransform = mContentView.getLayoutParams();
            scaleTransform.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mContentView.setLayoutParams(scaleTransform);
        } else {
            LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 245));
            this.orientation = 1;
        }

        mContentView.setScreenOrientation(this.orientation);

        if (this.orientation == 0) {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 171));
            this.preDrawCount = 0;
            // Templates 2 and 5 let the d4q view wrap its width so it can shrink to the media
            // column.
            if (this.templateType == 2 || this.templateType == 5) {
                View widthView = this.rootView.findViewById(R.id.d4q);
                if (widthView != null) {
                    ViewGroup.LayoutParams widthParams = widthView.getLayoutParams();
                    widthParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    widthView.setLayoutParams(widthParams);
                }
            }

            // Resize the content column around the media view during the first layout passes
            mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself on the pass where the count is already 2, but
                    // still runs its body that time. The body therefore runs on three pre-draw
                    // passes.
                    if (InterstitialAdView.this.preDrawCount > 1) {
                        mContentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    ViewGroup.LayoutParams lp = InterstitialAdView.this.animatedView.getLayoutParams();
                    if (lp != null) {
                        int padLeft = InterstitialAdView.this.animatedView.getPaddingLeft();
                        int padRight = InterstitialAdView.this.animatedView.getPaddingRight();

                        int contentWidth;
                        // contentWidth is the animated view's padding plus the media width.
                        // Templates 9–17 add 10dp on each side. For example, padding 20+20 and
                        // media 600 give 640.
                        if (InterstitialAdView.this.templateType >= 9 && InterstitialAdView.this.templateType <= 17) {
                            contentWidth = padLeft + padRight + mContentView.getWidth() +
                                    DimenUtil.dpToPx(InterstitialAdView.this.getContext(), 10.0F) * 2;
                        } else {
                            contentWidth = padLeft + padRight + mContentView.getWidth();
                        }

                        // The landscape column is capped at 90% of the root's height. For example,
                        // a root 1000 px tall allows 900.
                        int maxWidth = InterstitialAdView.this.rootView.getHeight() * 9 / 10;
                        ViewGroup.LayoutParams lpContent = mContentView.getLayoutParams();
                        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 111),
                                StringDecoder.decode(new byte[]{}, 189) + contentWidth +
                                        StringDecoder.decode(new byte[]{}, 185) + mContentView.getHeight()
                                        + StringDecryptor.decryptString(new byte[]{}, 155) + mContentView.getRatio());
                        LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 46),
                                StringDecoder.decode(new byte[]{}, 57) + contentWidth
                                        + StringDecryptor.decryptString(new byte[]{}, 204) + maxWidth);
                        // A narrower column is widened to the cap. With 900 and padding 40, the
                        // media gets width 860 and ratio 860/height, and the column becomes 900.
                        if (contentWidth < maxWidth) {
                            if (InterstitialAdView.this.templateType >= 9 && InterstitialAdView.this.templateType <= 17) {
                                lpContent.width = maxWidth - padLeft - padRight -
                                        DimenUtil.dpToPx(InterstitialAdView.this.getContext(), 10.0F) * 2;
                            } else {
                                lpContent.width = maxWidth - padLeft - padRight;
                            }

                            LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 13),
                                    StringDecryptor.decryptString(new byte[]{}, 85) + lpContent.width);
                            mContentView.setRatio(((float) lpContent.width) / mContentView.getHeight());
                            mContentView.setLayoutParams(lpContent);
                            contentWidth = maxWidth;
                        } else {
                            // When the column is at or over the cap, the media width is corrected
                            // only if its current width:height ratio differs from the stored ratio
                            // by more than 1. For example, height 500, ratio 1.6 and width 1400
                            // (scale 2.8) gives width 800. The stored ratio is then set to 0.
                            float scale = (float) mContentView.getWidth() / (float) mContentView.getHeight();
                            if (mContentView.getRatio() != 0.0F
                                    && (scale > mContentView.getRatio() + 1.0F || scale < mContentView.getRatio() - 1.0F)) {
                                Log.d(StringDecoder.decode(new byte[]{}, 88),
                                        StringDecoder.decode(new byte[]{}, 95) + mContentView.getRatio());
                                lpContent.width = (int) ((float) mContentView.getHeight() * mContentView.getRatio());
                                mContentView.setRatio(0.0F);
                                mContentView.setLayoutParams(lpContent);
                                if (InterstitialAdView.this.templateType >= 9 && InterstitialAdView.this.templateType <= 17) {
                                    contentWidth = padLeft + padRight + lpContent.width +
                                            DimenUtil.dpToPx(InterstitialAdView.this.getContext(), 10.0F) * 2;
                                } else {
                                    contentWidth = padLeft + padRight + lpContent.width;
                                }
                            } else if (mContentView.getRatio() == 0.0D) {
                                Log.d(StringDecoder.decode(new byte[]{}, 67),
                                        StringDecoder.decode(new byte[]{}, 19) + mContentView.getRatio());
                                lpContent.width = (int) (mContentView.getHeight() * 1.6);
                                mContentView.setRatio(1.6F);
                                mContentView.setLayoutParams(lpContent);
                                Log.d(StringDecryptor.decryptString(new byte[]{}, 143),
                                        StringDecoder.decode(new byte[]{}, 208) + lpContent.width +
                                                StringDecryptor.decryptString(new byte[]{}, 26) + lpContent.height);
                                if (InterstitialAdView.this.templateType >= 9 && InterstitialAdView.this.templateType <= 17) {
                                    contentWidth = padLeft + padRight + lpContent.width +
                                            DimenUtil.dpToPx(InterstitialAdView.this.getContext(), 10.0F) * 2;
                                } else {
                                    contentWidth = padLeft + padRight + lpContent.width;
                                }
                            } else if (mContentView.getRatio() == 0.0D) {
                                LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 119),
                                        StringDecoder.decode(new byte[]{}, 214) + mContentView.getRatio());
                                lpContent.width = (int) (mContentView.getHeight() * 1.6);
                                mContentView.setRatio(1.6F);
                                mContentView.setLayoutParams(lpContent);
                                LogHelper.logInfo(StringDecoder.decode(new byte[]{}, 192),
                                        StringDecryptor.decryptString(new byte[]{}, 209) + lpContent.width
                                                + StringDecoder.decode(new byte[]{}, 221) + lpContent.height);
                                if (InterstitialAdView.this.templateType >= 9 && InterstitialAdView.this.templateType <= 17) {
                                    contentWidth = padLeft + padRight + lpContent.width +
                                            DimenUtil.dpToPx(InterstitialAdView.this.getContext(), 10.0F) * 2;
                                } else {
                                    contentWidth = padLeft + padRight + lpContent.width;
                                }
                            } else if (mContentView.getRatio() == 0.0D) {
                                LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 131),
                                        StringDecoder.decode(new byte[]{}, 90) + mContentView.getRatio());
                                lpContent.width = (int) (mContentView.getHeight() * 1.6);
                                mContentView.setRatio(1.6F);
                                mContentView.setLayoutParams(lpContent);
                                LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 140),
                                        StringDecoder.decode(new byte[]{}, 164) + lpContent.width
                                                + StringDecoder.decode(new byte[]{}, 235) + lpContent.height);
                                if (InterstitialAdView.this.templateType >= 9 && InterstitialAdView.this.templateType <= 17) {
                                    contentWidth = padLeft + padRight + lpContent.width +
                                            DimenUtil.dpToPx(InterstitialAdView.this.getContext(), 10.0F) * 2;
                                } else {
                                    contentWidth = padLeft + padRight + lpContent.width;
                                }
                            }
                        }

                        // The animated view's width follows the computed column width, and its
                        // height fills the parent.
                        lp.width = contentWidth;
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        InterstitialAdView.this.animatedView.setLayoutParams(lp);
                    }

                    InterstitialAdView.this.preDrawCount++;
                    // Returning false cancels the current draw, so the frame is drawn again with
                    // the updated params.
                    return false;
                }
            });
        }
    }

    /**
     * Builds the whole view. It selects and inflates the layout, binds the views and texts, wires
     * the clicks, then runs applyTemplateLayout followed by adjustOrientation. Only then does it
     * attach rootView with the resulting params, reveal the container and start the animation.
     */
    @Override
    public void setupView() {
        this.selectLayout();
        // The binder ids for media, logo, button, title and description match the views found
        // below. getBuilder builds the same set when setupView has not run.
        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(this.rootView);
        builder.setMediaId(R.id.kdh);
        builder.setLogoId(R.id.cxd);
        builder.setButtonId(R.id.j4n);
        builder.setTitleId(R.id.title_text);
        builder.setDescId(R.id.db5);
        this.viewBuilder = builder;
        this.titleView = this.rootView.findViewById(R.id.title_text);
        this.closeView = this.rootView.findViewById(R.id.n1a);
        this.adContainer = this.rootView.findViewById(R.id.o5g);
        this.mediaLayout = this.rootView.findViewById(R.id.kdh);
        this.descriptionView = this.rootView.findViewById(R.id.db5);
        this.buttonView = this.rootView.findViewById(R.id.j4n);
        // Layouts without a plain button use a RippleButton. Its inner button gets id j4n so the
        // binder's button id still resolves, and its fill and ripple colors are parsed from
        // decoded strings.
        if (this.buttonView == null) {
            RippleButton rippleButton = this.rootView.findViewById(R.id.hqq);
            this.buttonView = rippleButton.getButtonView();
            this.buttonView.setId(R.id.j4n);
            rippleButton.setButtonColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 62)));
            rippleButton.setRipplesColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 125)));
        }

        this.logoLayout = new LinearLayout(this.getContext());
        this.logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.logoLayout.setId(R.id.cxd);
        View closeArea = this.rootView.findViewById(R.id.ruu);
        this.animatedView = this.rootView.findViewById(R.id.lmv);
        // The animated view and the media frame are always click targets. The close area is one
        // too, except in templates 10, 12 and 14, where it is hidden and the animated view moves
        // up to the top.
        this.clickViewList.add(this.animatedView);
        this.clickViewList.add(this.mediaLayout);
        if (closeArea != null) {
            if (this.templateType != 10 && this.templateType != 12 && this.templateType != 14) {
                this.clickViewList.add(closeArea);
            } else {
                closeArea.setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) this.animatedView.getLayoutParams();
                layoutParams.topMargin = 0;
                this.animatedView.setLayoutParams(layoutParams);
            }
        }

        // Template 15 shows the ad icon only when an icon URL exists. The bitmap arrives
        // asynchronously, is kept in iconBitmap, and is registered as the binder's image id.
        if (this.templateType == 15) {
            String iconUrl = this.adData.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                final ImageView view = (ImageView) this.rootView.findViewById(R.id.nbv);
                view.setVisibility(View.VISIBLE);
                this.viewBuilder.setImageId(R.id.nbv);
                ImageLoader.getInstance().load(this.getContext(), iconUrl, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onError(String s, String s1) {
                    }

                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        if (view != null) {
                            InterstitialAdView.this.iconBitmap = bitmap;
                            view.setImageBitmap(InterstitialAdView.this.iconBitmap);
                        }

                    }
                });
            }
        }

        // Empty ad fields fall back to defaults: an empty description, a title from
        // StringDecryptor, and a button label from StringDecoder.
        String descText = "";
        if (!TextUtils.isEmpty(this.adData.getDescription())) {
            descText = this.adData.getDescription();
        }

        String titleText = StringDecryptor.decryptString(new byte[]{}, 106);
        if (!TextUtils.isEmpty(this.adData.getTitle())) {
            titleText = this.adData.getTitle();
        }

        String buttonText = StringDecoder.decode(new byte[]{}, 159);
        if (!TextUtils.isEmpty(this.adData.getButtonText())) {
            buttonText = this.adData.getButtonText();
        }

        if (this.titleView != null) {
            if (!TextUtils.isEmpty(titleText)) {
                this.titleView.setText(titleText);
            }

            this.viewBuilder.setTitleId(R.id.title_text);
        }

        // Templates 3 and 6 show title, separator and description joined in the description view.
        // Other templates show the description, or the title when the description is empty.
        if (!TextUtils.isEmpty(descText) || !TextUtils.isEmpty(titleText)) {
            if (this.templateType != 3 && this.templateType != 6) {
                if (TextUtils.isEmpty(descText)) {
                    descText = titleText;
                }
            } else {
                descText = titleText + StringDecryptor.decryptString(new byte[]{}, 211) + descText;
            }

            if (this.descriptionView != null) {
                this.descriptionView.setVisibility(View.VISIBLE);
                this.descriptionView.setText(descText);
                this.viewBuilder.setDescId(R.id.db5);
            }
        }

        // The button is added to the click targets, and its current id goes to the binder, which
        // also covers the reassigned RippleButton id.
        if (this.buttonView != null) {
            this.clickViewList.add(this.buttonView);
            this.buttonView.setText(buttonText);
            this.viewBuilder.setButtonId(this.buttonView.getId());
        }

        this.setClickListeners();
        // applyTemplateLayout hides the ad container, so the reveal below must follow it.
        // adjustOrientation may rewrite params for landscape before they are used.
        this.applyTemplateLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.adjustOrientation(this.mediaLayout, params);
        // Template 15 fills the screen below the status bar. Other templates are centered, and in
        // portrait four ad types get 10dp side margins. A null ad type is ignored through the
        // catch.
        if (this.templateType == 15) {
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.topMargin = ResourceUtils.getStatusBarHeight(this.getContext());
        } else {
            params.gravity = Gravity.CENTER;
            if (this.orientation == 1) {
                try {
                    String adType = adItem.getAdType().toLowerCase();
                    if (TextUtils.equals(adType, StringDecryptor.decryptString(new byte[]{}, 1))
                            || TextUtils.equals(adType, StringDecryptor.decryptString(new byte[]{}, 103))
                            || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 195))
                            || TextUtils.equals(adType, StringDecryptor.decryptString(new byte[]{}, 234))

                    ) {
                        params.rightMargin = params.leftMargin = DimenUtil.dpToPx(getContext(), 10.0F);
                    }
                } catch (Exception e) {
                }
            }
        }
        // rootView was inflated without a parent, so these params are its only layout params.
        this.addView(this.rootView, params);

        int delayTime = getShowDelay(this.adItem);

        if (delayTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, delayTime);
        } else if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }

        if (this.templateType == 15) {
            currentAnimator = ObjectAnimator.ofFloat(this.rootView.findViewById(R.id.lmv),
                    StringDecryptor.decryptString(new byte[]{}, 37),
                    new float[]{screenHeight, 0});
            currentAnimator.setDuration(500);
            currentAnimator.start();
        } else {
            AnimatorSet scaleSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.buttonView,
                    StringDecryptor.decryptString(new byte[]{}, 204),
                    new float[]{1.0f, 0.8f, 1.0f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.buttonView,
                    StringDecryptor.decryptString(new byte[]{}, 17),
                    new float[]{1.0f, 0.8f, 1.0f});
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            scaleSet.setDuration(1000);
            scaleSet.play(scaleX).with(scaleY);
            currentAnimator = scaleSet;
            scaleSet.start();
        }
    }

    /**
     * The close button asks closeListener whether to close with code 0 or through closeAd, and
     * uses closeAd when no listener is set. The button also gets the download listener.
     */
    public final void setClickListeners() {
        this.closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InterstitialAdView.this.closeListener != null) {
                    if (InterstitialAdView.this.closeListener.onChildClose(InterstitialAdView.this.adItem) == 1) {
                        InterstitialAdView.this.closeWithCode(0);
                    } else {
                        InterstitialAdView.this.closeAd();
                    }
                } else {
                    InterstitialAdView.this.closeAd();
                }

            }
        });
        this.setDownloadListener(this.buttonView);
        // Swallow clicks on the background
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 180);
    }

    @Override
    public void closeAd() {
        super.closeAd();
    }

    @Override
    public void closeWithCode(int code) {
        super.closeWithCode(code);
    }

    /**
     * Maps templateType to a layout. 9 and 10 share a layout, as do 11 and 12, and 13 and 14.
     * Templates 19–23 and 32 reuse template 3's layout, and 24–26 reuse 11's. Any other value,
     * such as 16 or 18, logs an error on the ad item and becomes template 3. The chosen layout is
     * then inflated into rootView.
     */
    public final void selectLayout() {
        this.templateType = this.adItem.getTemplateType();

        switch (this.templateType) {
            case 1:
                this.layoutRes = R.layout.i0z;
                break;
            case 2:
                this.layoutRes = R.layout.o5z;
                break;
            case 3:
                this.layoutRes = R.layout.k60;
                break;
            case 4:
                this.layoutRes = R.layout.t0x;
                break;
            case 5:
                this.layoutRes = R.layout.fwd;
                break;
            case 6:
                this.layoutRes = R.layout.ft6;
                break;
            case 7:
                this.layoutRes = R.layout.veq;
                break;
            case 8:
                this.layoutRes = R.layout.zqa;
                break;
            case 9:
            case 10:
                this.layoutRes = R.layout.ge1;
                break;
            case 11:
            case 12:
                this.layoutRes = R.layout.erl;
                break;
            case 13:
            case 14:
                this.layoutRes = R.layout.jii;
                break;
            case 15:
                this.layoutRes = R.layout.b49;
                break;
            default:
                // The inner switch handles the values the outer one does not list. The position of
                // case 32 after default does not change which branch runs.
                switch (this.templateType) {
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        this.layoutRes = R.layout.k60;
                        break;
                    case 24:
                    case 25:
                    case 26:
                        this.layoutRes = R.layout.erl;
                        break;
                    default:
                        // Unknown template: report it and fall back to template 3
                        this.adItem.logError(StringDecoder.decode(new byte[]{}, 94),
                                StringDecryptor.decryptString(new byte[]{}, 25));
                        this.templateType = 3;
                        this.layoutRes = R.layout.k60;
                        break;
                    case 32:
                        this.layoutRes = R.layout.k60;

                }
        }

        this.rootView = LayoutInflater.from(this.getContext()).inflate(this.layoutRes, null);
        // The root gets a background color parsed from a string, except for the same two ad
        // sources that isValid gives wrap-content params.
        if (!this.adItem.getAdSource().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 64)) &&
                !this.adItem.getAdSource().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 55))) {
            this.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 31)));
        }

    }

    /**
     * Returns the binder made in setupView. If there is none, it builds one on rootView with the
     * same ids and keeps it.
     */
    public NativeViewBinder.Builder getBuilder() {
        if (this.viewBuilder != null) {
            return this.viewBuilder;
        } else {
            NativeViewBinder.Builder builder = new NativeViewBinder.Builder(this.rootView);
            builder.setMediaId(R.id.kdh);
            builder.setLogoId(R.id.cxd);
            builder.setButtonId(R.id.j4n);
            builder.setTitleId(R.id.title_text);
            builder.setDescId(R.id.db5);
            this.viewBuilder = builder;
            return builder;
        }
    }
}
