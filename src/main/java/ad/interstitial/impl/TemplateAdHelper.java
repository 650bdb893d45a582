/*
 * Loads template ads through the mediation SDK into a container and shows each one once the host
 * registers its built view. scheduleRender posts renderAd to the main thread; renderAd captures
 * the top activity, inflates a container and calls loadAd. On a successful load the ad is wrapped
 * in a NativeAdData kept in adHolders, given a close listener and a registrar, and handed to the
 * item. When the host registers its view, the registrar resizes the wrap layout, records
 * registeredAdId and the container, and showTemplateAd takes the holder out and shows the ad.
 * adHolders, adContainers and registeredAdId are state shared by item id; removeAdView, the close
 * listener and removeHolder clear them.
 */
package ad.interstitial.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.jfdzz.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import ad.core.ads.nativead.AdViewBinder;
import app.ad.nativead.view.NativeAdData;
import app.ad.nativead.view.ViewFactory;
import ad.core.ads.overlay.AdEvent;
import app.ads.overlay.AdItem;
import app.ads.overlay.ConfigHolder;
import app.sdk.bootstrap.SdkManager;
import app.assets.LogHelper;
import app.assets.MainThread;
import ad.core.common.util.view.AdContainerProvider;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class TemplateAdHelper {


    /**
     * The top activity captured by renderAd, overwritten on each render.
     */
    public Activity activity;

    /**
     * Holders by item id, from a successful load until showTemplateAd or removeHolder takes them
     * out.
     */
    public SparseArray<NativeAdData> adHolders = new SparseArray<NativeAdData>();



    // id of the ad whose view is registered, until it is closed or removed; -2 while there is none
    public int registeredAdId=-2;
    /**
     * Containers by item id, from view registration until removeAdView, the close listener or
     * removeHolder drops them.
     */
    public SparseArray<ViewGroup> adContainers=new SparseArray<ViewGroup>();


    /**
     * Without a top activity a show error is reported and nothing loads. The layout is inflated
     * with no parent and not attached; only its inner template container is passed on.
     */
    public final void renderAd(AdItem adItem) {
        if((activity=SdkManager.getInstance().getTopActivity())==null){
            LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 233), StringDecoder.decryptString(new byte[]{}, 236));
            adItem.reportShowError(StringDecoder.decryptString(new byte[]{}, 53), StringDecoder.decryptString(new byte[]{}, 118), "", "");
            return;
        }
        String msg=StringDecryptor.decryptString(new byte[]{}, 253)+adItem.getTemplateName();
        LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 48), msg);
        ViewGroup nativeAdContainer=(ViewGroup)activity.getLayoutInflater().inflate(R.layout.mi_template_msg, null, false).findViewById(R.id.template_container);
        loadAd(activity,adItem,nativeAdContainer);
    }

    /**
     * Called from the load callback. The registrar installed here runs whenever the host registers
     * the holder's built view.
     */
    public final void registerAdView(final AdItem adItem, NativeAdData nativeAdData) {
        nativeAdData.setAdRegistrar(new AdViewBinder.AdRegistrar(){

            @Override
            public void registerAd(ViewFactory viewFactory, List<View> disableViews, FrameLayout.LayoutParams layoutParams) {
                LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 125), StringDecryptor.decryptString(new byte[]{}, 191));
                // the same ad's view is registered only once in a row
                if(registeredAdId!=adItem.getId()){
                    // The wrap layout is resized and the id recorded before showing, so further
                    // registrations for this id do nothing. Example: registering id 7 twice shows
                    // once; after removeAdView for 7 resets the id to -2, a new registration shows
                    // again.
                    resizeWrapLayoutContainer(adItem);
                    registeredAdId=adItem.getId();
                    // The container comes from the host's view factory, not the one inflated in
                    // renderAd, and is kept so removeAdView can take it off screen.
                    ViewGroup nativeAdContainer=(ViewGroup)viewFactory.getAdContainer();
                    adContainers.put(adItem.getId(), nativeAdContainer);

                    showTemplateAd(adItem,nativeAdContainer);
                }
            }
        });

    }
    /**
     * Precondition: a holder for the id is still in adHolders, meaning the load succeeded and this
     * ad has not been shown yet; the holder is removed here, so it is consumed by a single show.
     */
    public final void showTemplateAd(final AdItem adItem, ViewGroup nativeAdContainer) {
        LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 26), StringDecoder.decryptString(new byte[]{}, 145));
        NativeAdData adHolder=adHolders.get(adItem.getId());
        adHolders.remove(adItem.getId());

        // The holder's ad was set by loadAd to the first template ad of the load result.
        MMTemplateAd ad= (MMTemplateAd) adHolder.getAd();

        ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 211), StringDecoder.decryptString(new byte[]{}, 19));
            }

            @Override
            public void onAdClicked() {
                LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 101), StringDecoder.decryptString(new byte[]{}, 89));
                adItem.markClicked();
            }

            @Override
            public void onAdDismissed() {
                LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 254), StringDecoder.decryptString(new byte[]{}, 18));
                // Dismissal runs on the main thread: the host layout under the item's layout key
                // is removed first, then the item is told it closed.
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ConfigHolder.getInstance().removeLayout(adItem.getLayoutKey());
                        adItem.onClosed();
                    }
                });

            }

            @Override
            public void onAdLoaded() {
                LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 135), StringDecoder.decryptString(new byte[]{}, 86));
            }

            @Override
            public void onError(MMAdError error) {
                String errorMessage=StringDecoder.decryptString(new byte[]{}, 108)+error.errorCode+StringDecryptor.decryptString(new byte[]{}, 253)+error.externalErrorCode+StringDecryptor.decryptString(new byte[]{}, 108)+error.errorMessage;
                LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 24), errorMessage);

                // The error code is passed as a string, with the external code and message joined
                // into the last argument.
                adItem.reportShowError(StringDecryptor.decryptString(new byte[]{}, 170), "", String.valueOf(error.errorCode),  StringDecoder.decryptString(new byte[]{}, 236)+error.externalErrorCode+StringDecryptor.decryptString(new byte[]{}, 53)+error.errorMessage);

            }

            @Override
            public void onAdRenderFailed() {
                LogHelper.logWarn(StringDecoder.decryptString(new byte[]{}, 8), StringDecoder.decryptString(new byte[]{}, 61));
                // A render failure reports a show error with empty code and message.
                adItem.reportShowError(StringDecoder.decryptString(new byte[]{}, 227), StringDecoder.decryptString(new byte[]{}, 8),  "", "");
            }
        });
    }


    /**
     * True only when the slot contains a fixed marker text and the top activity is in landscape;
     * the top activity must be present. Example: a slot with the marker on a portrait screen gives
     * false.
     */
    public final boolean onOrientationPortrait(AdItem adItem) {
        String slot=adItem.getSlot();
        int orientation = SdkManager.getInstance().getTopActivity().getResources().getConfiguration().orientation;
        return slot.contains(StringDecoder.decryptString(new byte[]{}, 76)) && orientation== Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * Drops the holder and container for the id but leaves registeredAdId unchanged; any
     * exception, such as a null item, is swallowed.
     */
    public void removeHolder(AdItem adItem) {
        try {
            int id=adItem.getId();
            adHolders.remove(id);
            adContainers.remove(id);
        } catch (Exception e) {
        }

    }

    /**
     * Skipped when the placement equals a fixed text or onOrientationPortrait is true. Otherwise
     * the wrap layout found for the placement must exist with FrameLayout params, and is stretched
     * to MATCH_PARENT in both directions.
     */
    public final void resizeWrapLayoutContainer(AdItem adItem) {
        String configID=adItem.getPlacement();
        if(!StringDecryptor.decryptString(new byte[]{}, 240).equals(configID)) {
            if(!onOrientationPortrait(adItem)){
                FrameLayout wrapLayout= ConfigHolder.getInstance().findLayout(configID);
                FrameLayout.LayoutParams wrapLayoutParams=(FrameLayout.LayoutParams)wrapLayout.getLayoutParams();
                wrapLayoutParams.height= FrameLayout.LayoutParams.MATCH_PARENT;
                wrapLayoutParams.width= FrameLayout.LayoutParams.MATCH_PARENT;
                wrapLayout.setLayoutParams(wrapLayoutParams);
            }
        }
    }

    /**
     * A null item removes nothing. The container may be null when the item never registered a
     * view, and is passed to removeContainer either way.
     */
    public final void removeAdView(AdItem adItem){
        LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 123), StringDecoder.decryptString(new byte[]{}, 240));
        ViewGroup container=adItem==null?null:adContainers.get(adItem.getId());
        if(adItem!=null){
            AdContainerProvider.removeContainer(container);
            adContainers.remove(adItem.getId());
            // Reset only when it matches, so removing another ad does not reopen registration for
            // the ad currently registered.
            if(registeredAdId==adItem.getId()){
                registeredAdId=-2;
            }
        }
    }
    /**
     * Only the view side is removed; the holder stays until showTemplateAd or removeHolder.
     */
    public void removeAd(AdItem adItem) {
        this.removeAdView(adItem);
    }

    /**
     * On a native close, forgets the container and registration as removeAdView does, but leaves
     * the view on screen, then destroys the template ad.
     */
    public final void attachCloseListener(final AdItem adItem, final MMTemplateAd adS) {
        adItem.setCloseListener(new AdItem.NativeCloseListener(){
            @Override
            public void nativeClose() {
                if(adItem!=null){
                    adContainers.remove(adItem.getId());
                    if(registeredAdId==adItem.getId()){
                        registeredAdId=-2;
                    }
                }
                if(adS!=null){
                     adS.destroy();
                }
            }
        });
    }

    /**
     * Always true; the arguments are not read.
     */
    public boolean readyShow(String... args) {
        return true;
    }

    /**
     * Does nothing; the event is ignored.
     */
    public void setAllowReadFromAdManager(AdItem adItem, AdEvent adEvent) {}

    /**
     * renderAd inflates views, so it is posted to the main thread instead of running on the
     * caller's thread.
     */
    public void scheduleRender(final AdItem adItem){
         MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    renderAd(adItem);
                }
            });
    }
    /**
     * The loader is built on the activity and asks for one ad with 1080 by 1920 images, rendered
     * into the given container.
     */
    public final void loadAd(final Activity activity, final AdItem adItem, final ViewGroup nativeAdContainer) {
        LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 100), StringDecryptor.decryptString(new byte[]{}, 208));
        final MMAdTemplate adTemplate=new MMAdTemplate(activity,adItem.getSlotId());
        adTemplate.onCreate();
        MMAdConfig adConfig=new MMAdConfig();
        adConfig.imageHeight=1920;
        adConfig.imageWidth=1080;
        adConfig.adCount=1;
        // One pixel of padding is set on each side of the container before it becomes the template
        // container.
        nativeAdContainer.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(nativeAdContainer);
        adTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // The item is told it loaded before the list is checked, so an empty result is
                // reported as loaded and then as a load error.
                adItem.onLoaded();
                // Only the first ad of the result is used; any others are ignored.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    final MMTemplateAd ad= list.get(0);
                    NativeAdData holder=new NativeAdData(SdkManager.getInstance().getApplication(),adItem);

                    Bitmap logo = BitmapFactory.decodeResource(SdkManager.getInstance().getApplication().getResources(),R.drawable.mi_adlogo);

                    // The logo is decoded from resources and a mutable RGB_565 copy goes to the
                    // holder.
                    holder.setAdLogo(logo.copy(Bitmap.Config.RGB_565, true));
                    holder.setAd(ad);
                    holder.setTitle(StringDecoder.decryptString(new byte[]{}, 4));
                    holder.setContainer(nativeAdContainer);
                    // The holder is stored before the registrar is attached and before the item
                    // receives it, so a registration arriving through the item finds it in
                    // adHolders.
                    adHolders.put(adItem.getId(),holder);
                    attachCloseListener(adItem,ad);
                    registerAdView(adItem,holder);
                    adItem.setNativeAd(holder);
                    String msg=StringDecoder.decryptString(new byte[]{}, 227)+adItem.getId();
                    LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 2),msg);
                } else {
                    LogHelper.logWarn(StringDecoder.decryptString(new byte[]{}, 255), StringDecoder.decryptString(new byte[]{}, 198));
                    // An empty result reports a load error but, unlike a load error callback, does
                    // not remove any view.
                    adItem.reportLoadError(StringDecryptor.decryptString(new byte[]{}, 80), StringDecryptor.decryptString(new byte[]{}, 53), "", "");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String errorMessage = StringDecoder.decryptString(new byte[]{}, 139) + mmAdError.errorCode + StringDecoder.decryptString(new byte[]{}, 211) + mmAdError.externalErrorCode + StringDecryptor.decryptString(new byte[]{}, 40) + mmAdError.errorMessage;
                LogHelper.logWarn(StringDecryptor.decryptString(new byte[]{}, 215), errorMessage);
                adItem.reportLoadError(StringDecryptor.decryptString(new byte[]{}, 158), "", String.valueOf(mmAdError.errorCode), StringDecryptor.decryptString(new byte[]{}, 101) + mmAdError.externalErrorCode + StringDecoder.decryptString(new byte[]{}, 151) + mmAdError.errorMessage);
                // A failed load also takes any registered view of this item off screen and clears
                // its registration.
                TemplateAdHelper.this.removeAdView(adItem);
            }
        });

    }
}
