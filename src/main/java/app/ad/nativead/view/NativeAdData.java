/*
 * Holds the content of one native ad, kept in base-class fields: title, description,
 * call-to-action text, icon, logo, image URLs, a media view, an untyped payload and two
 * registrars. Callers fill it field by field through setters, and many getters and setters are
 * aliases that delegate to one another, so several names read or write the same field. getAdItem
 * exposes the wrapped AdInfo as an AdItem when it is one.
 */
package app.ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import app.ad.nativead.core.AdInfo;
import app.ads.core.nativead.NativeAdContainer;
import app.ads.overlay.AdItem;
import sdk.core.ad.model.AdData;

public class NativeAdData extends BaseNativeAdData implements NativeAdEntry, AdData {

    public NativeAdData(Context ctx, AdInfo adInfo) {
        super(ctx, adInfo);
    }

    /**
     * Writes the base-class field; setRegistrar routes here, so a later call through either method
     * replaces the earlier registrar.
     */
    public void setGroupRegistrar(GroupRegistrar registrar) {
        super.groupRegistrar = registrar;
    }

    public void setBuiltViewRegistrar(BuiltViewRegistrar registrar) {
        super.builtViewRegistrar = registrar;
    }

    @Override
    public String getRenderType() {
        return super.getRenderType();
    }

    public void setRenderType(String renderType) {
        super.renderType = renderType;
    }

    public Object getPayload() {
        return super.payload;
    }

    /**
     * The payload is untyped; getFeedAd/getAd and setFeedAd/setAd are aliases over this one field,
     * so a value set through any of them is seen through all.
     */
    public void setPayload(Object payload) {
        super.payload = payload;
    }

    @Override
    public String getAdSource() {
        return super.getAdSource();
    }

    public void setAdSource(String adSource) {
        super.adSource = adSource;
    }

    @Override
    public String getCallToAction() {
        return super.getCallToAction();
    }

    public void setCallToAction(String callToAction) {
        super.callToAction = callToAction;
    }

    /**
     * The argument goes into the base class's initialized field, which getStatus returns through
     * getInitialized.
     */
    public void setInitialized(String adPrice) {
        super.initialized = adPrice;
    }

    public void setIcon(Bitmap adIcon) {
        super.icon = adIcon;
    }

    public void setTitle(String title) {
        super.title = title;
    }

    /**
     * setContainer and attachVideoView write this same view field; only attachVideoView also marks
     * the AdInfo as a video ad.
     */
    public void setView(View mediaView) {
        this.view = mediaView;
    }

    /**
     * Appends rather than replaces: two calls with [a, b] leave [a, b, a, b].
     */
    public void addImageUrls(List<String> images) {
        super.imageUrls.addAll(images);
    }

    public AdInfo getInfo() {
        return adInfo;
    }

    public VideoAdListener getVideoListener() {
        return videoListener;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    public Object getFeedAd() {
        return getPayload();
    }

    public void setFeedAd(Object feedAd) {
        setPayload(feedAd);
    }

    public void setLogo(Bitmap adLogo) {
        super.logo = adLogo;
    }

    public String getCtaText() {
        return getCallToAction();
    }

    public void setCtaText(String callToAction) {
        setCallToAction(callToAction);
    }

    public void setDescription(String description) {
        super.description = description;
    }

    public void setIconUrl(String iconUrl) {
        super.iconUrl = iconUrl;
    }

    public void setSource(String adSource) {
        setAdSource(adSource);
    }

    public List<String> getImages() {
        return getImageUrlList();
    }

    /**
     * This also appends through addImageUrls, so URLs added earlier stay in the list.
     */
    public void setImageUrls(List<String> images) {
        addImageUrls(images);
    }

    public View getVideoView() {
        return getView();
    }

    public void attachVideoView(View videoView) {
        setView(videoView);
        // The view is stored either way; the video flag is set only when adInfo is non-null.
        if (adInfo != null) {
            adInfo.setVideoAd(true);
        }
    }

    /**
     * Passes the registrar on to the builtViewRegistrar field, the same one setAdRegistrar writes.
     */
    public void setContainerRegistrar(NativeAdContainer.NativeRegistrar registrar) {
        setBuiltViewRegistrar(registrar);
    }

    public void setRegistrar(NativeAdContainer.ViewRegistrar registrar) {
        setGroupRegistrar(registrar);
    }

    public List<String> getImageUrls() {
        return getImages();
    }

    /**
     * Returns the same bitmap that setIcon stores.
     */
    public Bitmap getThumb() {
        return getIcon();
    }

    public String getStatus() {
        return getInitialized();
    }

    @Override
    public AdItem getAdItem() {
        // Yields null when adInfo is null or is not an AdItem, because instanceof is false for
        // null.
        return adInfo instanceof AdItem ? (AdItem) adInfo : null;
    }

    public Bitmap getCachedBitmap() {
        return getBitmap();
    }

    public void setCachedBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    /**
     * Chains through getCtaText to getCallToAction, so this is the call-to-action text.
     */
    public String getButtonText() {
        return getCtaText();
    }

    public void setAdLogo(Bitmap adLogo) {
        setLogo(adLogo);
    }

    public Object getAd() {
        return getPayload();
    }

    public void setAd(Object ad) {
        setPayload(ad);
    }

    /** The view that the SDK renders the ad into: the host puts it on screen. */
    public void setContainer(View container) {
        setView(container);
    }

    public void setAdRegistrar(BuiltViewRegistrar registrar) {
        setBuiltViewRegistrar(registrar);
    }
}
