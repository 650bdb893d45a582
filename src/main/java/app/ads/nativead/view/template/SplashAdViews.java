/*
 * Builds a native splash ad from plain Android views. setAdContext fills the image frame and the
 * text column, hands the frame to the ad context and registers click views. getBottomView exposes
 * the column, which this class never attaches, so the host must place it. destroy removes both
 * views and releases the ad. The views are created once in the constructor, so calling
 * setAdContext twice adds a second set of children.
 */
package app.ads.nativead.view.template;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ad.nativead.view.NativeAdData;
import app.ads.nativead.overlay.AdManager;
import app.ads.overlay.AdContext;
import app.ads.overlay.AdItem;
import app.image.cache.ImageCallback;
import app.image.cache.ImageLoader;
import app.views.ViewHelper;

/**
 * The native splash ad's views: on top the ad's image with its logo, at the bottom its title, description and
 * button; shown through the ad context, with the ad's views registered for clicks.
 */
public class SplashAdViews {
    private final Activity activity;
    private final NativeAdData adData;
    /**
     * Holds the full-size image with the logo over its top-start corner, since a FrameLayout draws
     * later children on top.
     */
    private final FrameLayout adView;
    /**
     * Vertical column for the title, description and button.
     */
    private final LinearLayout bottomView;

    public SplashAdViews(Activity activity, NativeAdData adData) {
        this.activity = activity;
        this.adData = adData;
        this.adView = new FrameLayout(activity);
        this.bottomView = new LinearLayout(activity);
        bottomView.setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdContext(AdContext adContext) {
        // Without ad data nothing is built and the frame stays empty.
        if (adData == null) {
            return;
        }
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        List<String> images = adData.getImages();
        // The image loads asynchronously; until it arrives, and after a load error, the ImageView
        // stays blank.
        if (images != null && !images.isEmpty()) {
            ImageLoader.getInstance().load(activity, images.get(0), new ImageCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    image.setImageBitmap(bitmap);
                }

                @Override
                public void onError(String url, String msg) {
                }
            });
        }
        ImageView logo = new ImageView(activity);
        logo.setImageBitmap(adData.getLogo());
        adView.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(activity);
        title.setText(adData.getTitle());
        TextView description = new TextView(activity);
        description.setText(adData.getDescription());
        Button button = new Button(activity);
        button.setText(adData.getCtaText());
        bottomView.addView(title);
        bottomView.addView(description);
        bottomView.addView(button);
        adContext.showView(adView, SplashAdViews.class.getSimpleName());
        // Only the image and the button open the ad; the logo, title and description are not click
        // views.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(image);
        clickViews.add(button);
        adData.registerGroup(adView, clickViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public View getBottomView() {
        return bottomView;
    }

    /** Takes the ad's views away and closes its item, which releases the loaded ad. */
    public void destroy() {
        ViewHelper.removeView(adView);
        ViewHelper.removeView(bottomView);
        // The release and close run only when the ad info is an AdItem; otherwise only the views
        // are removed.
        if (adData != null && adData.getAdInfo() instanceof AdItem) {
            AdItem item = (AdItem) adData.getAdInfo();
            AdManager.getInstance().removeAd(item.getId());
            item.onClosed();
        }
    }
}
