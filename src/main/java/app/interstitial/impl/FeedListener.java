/*
 * Receives the SDK's load result for one AdItem and turns the first returned feed ad into a
 * NativeAdData. It copies the text, logo, icon and image URLs and attaches the video view. It then
 * wires two registrars and a close listener that bind or destroy through the AdLoader, stores the
 * data in the loader under the item id, and hands it to the item. Load errors and empty results
 * are reported to the item instead.
 */
package app.interstitial.impl;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.jh.jfdzz.mi.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import app.ads.overlay.AdItem;
import app.assets.LogHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.sdk.bootstrap.SdkManager;
import app.ad.nativead.view.NativeAdData;

public class FeedListener implements MMAdFeed.FeedAdListener {
    public final AdLoader loader;
    public final AdItem item;
    public final Activity activity;

    public FeedListener(AdLoader loaderParam, AdItem item, Activity activity) {
        this.loader = loaderParam;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onFeedAdLoadError(MMAdError error) {
        // The log line joins the error code, external code and message, while the load error
        // report carries the codes and the message in separate fields.
        String errorMessage = StringDecoder.decode(new byte[]{}, 130) + error.errorCode + StringDecryptor.decryptString(new byte[]{}, 101) + error.externalErrorCode + StringDecryptor.decryptString(new byte[]{}, 100) + error.errorMessage;
        LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 55), errorMessage);
        this.item.reportLoadError(StringDecoder.decode(new byte[]{}, 182), "", error.errorCode + StringDecoder.decode(new byte[]{}, 62) + error.externalErrorCode, StringDecryptor.decryptString(new byte[]{}, 98) + error.errorMessage);
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        // Success is reported before the list is checked, so a null or empty list produces both a
        // success report and a failure report.
        this.item.onLoadSuccess();
        if (list != null && list.size() > 0 && list.get(0) != null) {
            MMFeedAd ad = list.get(0);
            NativeAdData data = new NativeAdData(SdkManager.getInstance().getApplication(), this.item);
            data.setFeedAd(ad);
            if (ad.getAdLogo() != null) {
                data.setLogo(ad.getAdLogo());
            } else {
                // When the ad supplies no logo, a bundled drawable is used instead; the cast means
                // that resource has to be a BitmapDrawable.
                data.setLogo(((BitmapDrawable)this.activity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap());
            }

            String ctaText = ad.getCTAText();
            String msg = StringDecryptor.decryptString(new byte[]{}, 197) + ctaText + StringDecryptor.decryptString(new byte[]{}, 239) + ad.getBrand();
            LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 239), msg);
            data.setCtaText(ad.getCTAText());
            data.setTitle(ad.getTitle());
            data.setDescription(ad.getDescription());
            // An empty description is replaced by the title, so both text fields have content
            // whenever the title does.
            if (TextUtils.isEmpty(data.getDescription())) {
                data.setDescription(ad.getTitle());
            }

            if (ad.getIcon() != null) {
                data.setIconUrl(ad.getIcon().getUrl());
            }
            data.setSource(StringDecryptor.decryptString(new byte[]{}, 245));
            List<String> imageUrls = new ArrayList<>();

            // getImageList must not return null here. Each image adds its URL in list order.
            for (MMAdImage image : ad.getImageList()) {
                imageUrls.add(image.getUrl());
            }

            data.setImageUrls(imageUrls);
            // The close listener lets closing the native ad destroy it through the loader.
            this.item.setCloseListener(new NativeCloseListener(this));
            data.setContainerRegistrar(new AdContainerRegistrar(this, data));
            data.setRegistrar(new AdRegistrar(this, data));
            View videoView = ad.getVideoView(this.activity);
            // An ad with a video view is always kept. Without one, it is rejected only when the
            // data also has no images and no call-to-action text, and in that case it is never
            // stored or handed to the item.
            if (videoView != null) {
                data.attachVideoView(videoView);
            } else if (data.getVideoView() == null && data.getImages().size() == 0 && TextUtils.isEmpty(data.getCtaText())) {
                LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 195));
                this.item.reportLoadError(StringDecryptor.decryptString(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 73));
                return;
            }

            // The data is stored only after every check passes, which is what lets destroyAd and
            // the registrars' binds find it by item id.
            AdLoader.getAdDatas(this.loader).put(this.item.getId(), data);
            this.item.onAdReady(data);

        } else {
            LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 76), StringDecryptor.decryptString(new byte[]{}, 119));
            this.item.reportFailure("", StringDecryptor.decryptString(new byte[]{}, 25));
        }
    }
}
