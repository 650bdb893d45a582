/*
 * Builds an express ad view. It either puts a bare media layout in a white frame or inflates a
 * layout with close, badge, touch, ad and dismiss images, depending on the template type. initView
 * must run before renderAd, because renderAd reads the adType, rootLayout and mediaView fields
 * that initView sets. renderAd reads size and offset values from the config and picks layout
 * params from adType, placement, style, orientation and screen size. It writes adjusted geometry
 * back to the config and returns false after reporting a failure. setImageViewParams and
 * setMediaViewParams fill mediaView, and onClick can enlarge the dismiss image.
 */
package app.ads.nativead.ui.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jh.jfdzz.mi.R;
import com.media.MediaLayout;

import app.assets.IntPair;
import app.assets.LogHelper;
import app.assets.DeviceInfo;
import app.ads.common.assets.view.DimenUtil;
import app.ads.common.assets.view.ViewUtils;
import app.sdk.bootstrap.SdkManager;
import app.ads.common.sdk.config.SdkConfig;
import app.config2.LayoutHelper;
import app.ads.nativead.overlay.AdManagerFactory;
import app.ad.nativead.view.NativeAdData;
import app.ad.nativead.view.ViewFactory;
import app.ads.nativead.ui.BaseNativeAdView;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class ExpressMsgView extends BaseNativeAdView {
    /**
     * Stays null, like the image fields below, when initView takes its plain-container branch;
     * only the inflated layout supplies these views.
     */
    public RelativeLayout rootLayout;
    public MediaLayout mediaView;
    public ImageView imgBadge;
    public ViewGroup container;
    public String logTag = StringDecoder.decryptString(new byte[]{},72);
    /**
     * Set from the template type in initView, but renderAd's last branch overwrites it, so later
     * onClick checks see that new value.
     */
    public String adType;
    public ImageView imgClose;
    public ImageView imgTouch;
    public ImageView imgAd;
    public ImageView imgDismiss;

    /**
     * Makes imgDismiss a square of padding dp. At 10 or below it first swaps in a copy of its
     * params with 22 px top and left margins; the copy keeps the old width and height, which the
     * next lines overwrite. For example, 20 skips the margin step and sets both sides to
     * dp2px(20).
     */
    private void setCloseSize(float padding) {

        if (padding <= 10) {
            RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(imgDismiss.getLayoutParams());
            marginLayoutParams.setMargins(22, 22, 0, 0);
            imgDismiss.setLayoutParams(marginLayoutParams);
        }
        // The params are read again after a possible swap, so the size goes onto whichever params
        // object the view now holds; requestLayout then applies it.
        imgDismiss.getLayoutParams().width = DimenUtil.dp2px(SdkManager.getInstance().getApplication(), padding);
        imgDismiss.getLayoutParams().height = DimenUtil.dp2px(SdkManager.getInstance().getApplication(), padding);
        imgDismiss.requestLayout();

    }

    public ExpressMsgView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    public static String getLogTag(ExpressMsgView view) {
        return view.logTag;
    }

    @Override
    public void onClick() {
        super.onClick();
        // An unset or empty placement becomes "", which matches no placement value.
        String placement = !TextUtils.isEmpty(config.getPlacement()) ? config.getPlacement().toLowerCase() : "";
        if (TextUtils.equals(placement, StringDecoder.decryptString(new byte[]{},226))
                && StringDecoder.decryptString(new byte[]{},66).equals(adType)) {
            LogHelper.logInfo(logTag, StringDecoder.decryptString(new byte[]{},120));
            setCloseSize(20);
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds another centered child that fills mediaView's width and scales the bitmap
        // with FIT_CENTER; earlier children are not removed.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mediaView.addView(imageView, mediaLayoutParams);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // Unlike the bitmap path, the supplied view keeps its own size and is only centered.
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // The parameter shadows the field, so "this." is needed to add into the field's layout;
        // awaitLayout runs only after the view is attached.
        this.mediaView.addView(mediaView, mediaLayoutParams);
        LayoutHelper.awaitLayout(mediaView);
    }

    @Override
    public boolean renderAd() {

        // Screen width and height, used below to clamp offsets and size the root layout.
        IntPair size = DeviceInfo.screenSize(AdManagerFactory.getInstance().getApplication());
        //广告宽度
        int adWidth = Integer.parseInt(this.config.getConfig(StringDecryptor.decryptString(new byte[]{},117)));
        //广告高度
        int adHeight = Integer.parseInt(this.config.getConfig(StringDecryptor.decryptString(new byte[]{},166)));
        //广告距离左
        int adLeft = Integer.parseInt(this.config.getConfig(StringDecryptor.decryptString(new byte[]{},230)));
        //广告距离上
        int adTop = Integer.parseInt(this.config.getConfig(StringDecryptor.decryptString(new byte[]{},156)));
        FrameLayout.LayoutParams params;

        // The default params are wrap-content for two styles and full width otherwise; some
        // branches below replace them or change their fields.
        if (config.getStyle().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{},243))
                || config.getStyle().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{},10))) {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        LogHelper.logDebug(logTag, StringDecryptor.decryptString(new byte[]{},189) + this.config.getSlotId());

        // Any exception in the branches below is reported through the config and turns into a
        // false result.
        try {
            String placement = !TextUtils.isEmpty(config.getPlacement()) ? config.getPlacement().toLowerCase() : "";

            // This type just gets full-width, centered params, replacing the style-based ones.
            if (adType.equals(StringDecoder.decryptString(new byte[]{},101))) {
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            } else if (adType.equals(StringDecryptor.decryptString(new byte[]{},221))) {

                // 10 dp of padding, used only if the padding placements below match.
                int dp = DimenUtil.dp2px(this.getContext(), 10.0f);
                LogHelper.logDebug(StringDecoder.decryptString(new byte[]{},53), StringDecryptor.decryptString(new byte[]{},55) + this.config.getStyle());
                // These styles keep wrap-content height and centering; any other style gets full
                // height and a background color.
                if (this.config.getStyle().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{},57))
                        || this.config.getStyle().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{},156))) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                } else {
                    setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{},169)));
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                // For this placement the root layout becomes a square whose side is the screen
                // height.
                if (TextUtils.equals(placement, StringDecryptor.decryptString(new byte[]{},225))) {
                    ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
                    rootLayoutParams.width = rootLayoutParams.height = size.getHeight();
                    rootLayout.setLayoutParams(rootLayoutParams);
                }

                //横屏
                String content = this.config.getContent();
                // Orientation is read from the top activity, not from this view's context.
                int currentOrientation = SdkManager.getInstance().getTopActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(placement, StringDecoder.decryptString(new byte[]{},49))
                        && content.contains(StringDecoder.decryptString(new byte[]{},39))
                        && currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
                    // Example: a screen height of 1080 gives a width of 810. The next line then
                    // resets the height to 810*3/4 = 607 by integer division.
                    rootLayoutParams.width = rootLayoutParams.height = (size.getHeight() * 3 / 4);
                    rootLayoutParams.height = rootLayoutParams.width * 3 / 4;
                    rootLayout.setLayoutParams(rootLayoutParams);
                }

                // For these placements, style type 0 shows only the badge; any other type shows
                // the tu8 view and the close image instead.
                if (TextUtils.equals(placement, StringDecoder.decryptString(new byte[]{},9))
                        || TextUtils.equals(placement, StringDecryptor.decryptString(new byte[]{},130))
                        || TextUtils.equals(placement, StringDecryptor.decryptString(new byte[]{},95))
                ) {
                    rootLayout.setPadding(dp, dp, dp, dp);
                    rootLayout.setBackgroundResource(R.drawable.bgu);
                    if (SdkConfig.getInstance().getStyleType() == 0) {
                        imgBadge.setVisibility(View.VISIBLE);
                    } else {
                        View imgBtn = this.container.findViewById(R.id.tu8);
                        imgBtn.setVisibility(View.VISIBLE);
                        imgClose.setVisibility(View.VISIBLE);
                    }
                }


                if (TextUtils.equals(placement, StringDecryptor.decryptString(new byte[]{},236))) {
                    // The count becomes the dismiss size in dp, clamped to 10 to 20. For example,
                    // 5 becomes 10, 15 stays 15 and 30 becomes 20. A count of 0 or less leaves the
                    // three images untouched. A size of 10 also triggers setCloseSize's margin
                    // step.
                    int interactCount = this.config.getInteractCount(StringDecoder.decryptString(new byte[]{},220));
                    LogHelper.logInfo(this.logTag, StringDecryptor.decryptString(new byte[]{},208) + interactCount);
                    if (interactCount > 0) {
                        imgTouch.setVisibility(View.VISIBLE);
                        imgAd.setVisibility(View.VISIBLE);
                        imgDismiss.setVisibility(View.VISIBLE);
                        if (interactCount >= 20) {
                            interactCount = 20;
                        } else if (interactCount < 10) {
                            interactCount = 10;
                        }
                        setCloseSize(interactCount);
                    }
                }

            } else {
                // From here on adType holds this value, so onClick compares against it instead of
                // the template type.
                this.adType = StringDecoder.decryptString(new byte[]{},70);
                // adTop is checked against the screen width. Example: with width 1080, height
                // 1920, adTop 800 and adHeight 400, the ad overruns, so adWidth becomes 280 and
                // adLeft becomes (1920-280)/2 = 820. adHeight is not changed.
                if (adTop <= size.getWidth() && adTop + adHeight > size.getWidth()) {
                    adWidth = size.getWidth() - adTop;
                    adLeft = (size.getHeight() - adWidth) / 2;
                } else if (adTop > size.getWidth()) {
                    this.config.reportFailure(StringDecoder.decryptString(new byte[]{},179), StringDecryptor.decryptString(new byte[]{},59), "", "");
                    return false;
                }

                // For this placement, a width under 240 dp raises both width and height to a 240
                // dp square.
                if (TextUtils.equals(placement, StringDecryptor.decryptString(new byte[]{},153))
                        && adWidth < DimenUtil.dp2px(SdkManager.getInstance().getContext(), 240)) {
                    adWidth = adHeight = DimenUtil.dp2px(SdkManager.getInstance().getContext(), 240);
                }

                params.width = adWidth;
                params.height = adHeight;
                params.topMargin = adTop;
                params.leftMargin = adLeft;

                // Sets both the container height and this view's height to 90% of adWidth; for
                // example, 600 gives 540.
                if (TextUtils.equals(placement, StringDecoder.decryptString(new byte[]{},96))) {
                    FrameLayout.LayoutParams containerLayout =
                            (FrameLayout.LayoutParams) container.getLayoutParams();
                    containerLayout.height =
                            params.height = (int) (adWidth * 0.9);
                    container.setLayoutParams(containerLayout);
                }

                // The values written back are the adjusted ones, but the height written is
                // adHeight, not the 90% height set above.
                this.config.putConfig(StringDecryptor.decryptString(new byte[]{},150), "" + adWidth);
                this.config.putConfig(StringDecoder.decryptString(new byte[]{},99), "" + adHeight);
                this.config.putConfig(StringDecoder.decryptString(new byte[]{},32), "" + adLeft);
                this.config.putConfig(StringDecryptor.decryptString(new byte[]{},156), "" + adTop);

                // These placements get 5 dp padding, a background and a visible badge, with no
                // style-type check.
                if (TextUtils.equals(placement, StringDecoder.decryptString(new byte[]{},125))
                        || TextUtils.equals(placement, StringDecoder.decryptString(new byte[]{},48))
                ) {
                    int dp = DimenUtil.dp2px(getContext(), 5.0f);
                    rootLayout.setPadding(dp, dp, dp, dp);
                    rootLayout.setBackgroundResource(R.drawable.bgu);
                    imgBadge.setVisibility(View.VISIBLE);
                }

                // mediaView fills the width on every device; only non-tablets also get ratio 1.0
                // and screen orientation 0.
                ViewGroup.LayoutParams lp = this.mediaView.getLayoutParams();
                if (!ViewUtils.isTablet(SdkManager.getInstance().getTopActivity()))
                {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    this.mediaView.setRatio(1.0f);
                    this.mediaView.setScreenOrientation(0);
                }
                else
                {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                this.mediaView.setLayoutParams(lp);
            }
            // Reached by every branch that does not return early, so the chosen params always
            // apply on success.
            setLayoutParams(params);
        } catch (Exception e) {
            this.config.reportFailure(StringDecryptor.decryptString(new byte[]{},34), StringDecryptor.decryptString(new byte[]{},190), "", "");
            LogHelper.logWithThrowable(this.logTag, StringDecoder.decryptString(new byte[]{},3) + this.config.getSlotId() + StringDecryptor.decryptString(new byte[]{},197), e);
            return false;
        }
        return true;
    }

    @Override
    public String getAdType() {
        // Reads the template type from the config each time, so it can differ from the adType
        // field after renderAd overwrites it.
        return this.config.getTemplateType();
    }

    public final void bindListeners() {
        // Each control is null-checked because the plain-container branch of initView never
        // assigns them.
        if (this.imgClose != null) {
            this.imgClose.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ExpressMsgView.this.close();
                }
            });
        }

        if (this.imgBadge != null) {
            this.imgBadge.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ExpressMsgView.this.close();
                }
            });
        }

        if (this.imgTouch != null) {
            // Returning true consumes every touch on this image, so the views under it never
            // receive it; the handler only logs.
            this.imgTouch.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    LogHelper.logInfo(ExpressMsgView.this.logTag,
                            StringDecoder.decryptString(new byte[]{},172));
                    return true;

                }
            });
        }

        if (this.imgDismiss != null) {
            this.imgDismiss.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Unlike the close and badge images, a dismiss click is logged before closing.
                    LogHelper.logInfo(ExpressMsgView.this.logTag, StringDecryptor.decryptString(new byte[]{},12));
                    ExpressMsgView.this.close();
                }
            });
        }

        // Even an empty listener marks this view clickable, so taps that reach it are consumed
        // here rather than passed to its parent.
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });


    }

    @Override
    public void initView() {
        FrameLayout.LayoutParams params;
        this.adType = this.config.getTemplateType();
        // Only this template type uses the bare white frame around a new MediaLayout; every other
        // type inflates the full layout.
        if (TextUtils.equals(this.adType, StringDecoder.decryptString(new byte[]{},43))) {
            this.container = new FrameLayout(this.getContext());
            this.container.setBackgroundColor(Color.WHITE);
            this.mediaView = new MediaLayout(this.getContext());
            this.container.addView(this.mediaView);
        } else {
            // With a null parent, the XML root's layout params are not applied; the container gets
            // explicit params when it is added below.
            this.container = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.i8p, null);
            this.rootLayout = (RelativeLayout) this.container.findViewById(R.id.lmv);
            this.mediaView = (MediaLayout) this.container.findViewById(R.id.kdh);
            this.imgClose = (ImageView) this.container.findViewById(R.id.n1a);
            this.imgBadge = (ImageView) this.container.findViewById(R.id.vna);
            this.imgTouch = (ImageView) this.container.findViewById(R.id.b08);
            this.imgAd = (ImageView) this.container.findViewById(R.id.e96);
            this.imgDismiss = (ImageView) this.container.findViewById(R.id.eba);
        }

        ViewFactory.Holder holder = new ViewFactory.Holder(this.container);
        // The holder's id is mediaView's resource id.
        holder.setId(R.id.kdh);
        this.viewHolder = holder;

        // Must run after the fields above are assigned, since it wires listeners onto whichever of
        // them exist.
        this.bindListeners();
        // rootLayout joins the listener list only when it was inflated; mediaView is always added.
        if (rootLayout != null) {
            this.listeners.add(rootLayout);
        }
        this.listeners.add(mediaView);
        //父容器大小
        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The container is centered in this view and wraps its content; renderAd sizes this view
        // itself, not the container.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        this.addView(this.container, params);
    }

    @Override
    public void close() {
        super.close();
    }
}
