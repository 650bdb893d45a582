/*
 * Acts as an ad source within the AdSource framework, forwarding load, open, close, timeout
 * clearing and splash requests to the AdManager singleton. loadAdSource passes the source
 * parameter to AdManager and then sets the static isAcBackOpen flag from a config entry. onDestroy
 * hands ConfigHolder's current config to AdManager.release before the superclass teardown. The
 * adapter name, tag and log text are produced at runtime by StringDecryptor and StringDecoder
 * calls rather than written as literals.
 */
package com.ad.adapter;

import android.app.Activity;

import com.config.ConfigReader;

import app.assets.LogHelper;
import app.ads.overlay.AdSourceParam;
import app.ads.overlay.AdSource;
import app.ads.overlay.AdItem;
import app.ads.overlay.AdContext;
import app.ads.overlay.ConfigHolder;
import app.core.ad.AdManager;
import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

/**
 * Ad adapter that forwards loading, opening and closing of ads to
 * {@link AdManager}.
 */
public class AdAdapter extends AdSource {

    /**
     * Both constants are computed once when the class initialises, so their values stay fixed
     * afterwards.
     */
    public static final String adapterName = StringDecryptor.decryptString(new byte[] {}, 93);
    public static final String TAG         = StringDecryptor.decryptString(new byte[] {}, 50);

    /**
     * Static, so one value is shared by every AdAdapter instance; it stays false until
     * loadAdSource runs and is reassigned on each call to it.
     */
    public static boolean isAcBackOpen = false;

    @Override
    public String getName() {
        // Computes the name again on every call instead of returning adapterName.
        return StringDecryptor.decryptString(new byte[] {}, 86);
    }

    @Override
    public boolean init(Activity activity) {
        // Superclass setup runs first; this override then logs and reports success with true on
        // every call.
        super.init(activity);

        LogHelper.logInfo(StringDecoder.decryptString(new byte[] {}, 155),
                StringDecoder.decryptString(new byte[] {}, 112));
        return true;
    }

    @Override
    public void openAD(AdItem adItem, AdContext adContext) {
        AdManager
                .getInstance()
                .open(adItem, adContext);
    }

    @Override
    public void loadAD(AdItem adItem) {
        AdManager
                .getInstance()
                .load(adItem);
    }

    @Override
    public void loadAdSource(AdSourceParam sourceParam) {
        // Only the value from getParam is given to AdManager, not the AdSourceParam itself.
        AdManager
                .getInstance()
        .loadSource(sourceParam.getParam());
        // The flag becomes true exactly when the config entry read here equals the decoded
        // comparison string; any other value sets it to false.
        isAcBackOpen = (ConfigReader
                .getConfig(StringDecryptor.decryptString(new byte[] {}, 89))
                .equals(StringDecoder.decryptString(new byte[] {}, 192)));
    }

    @Override
    public void closeAD(AdItem adItem) {
        AdManager
                .getInstance()
                .close(adItem);
    }

    @Override
    public void onDestroy() {
        // The manager is released with the current shared config before super.onDestroy, so the
        // superclass teardown runs after AdManager has let go.
        AdManager
                .getInstance()
                .release(ConfigHolder
                        .getInstance()
                        .getConfig()
                );

        super.onDestroy();
    }

    @Override
    public void clearTimeOutAd(AdItem adItem) {
        AdManager
                .getInstance()
                .clearTimeOut(adItem);
    }

    @Override
    public void openSplash(String key, String url, String resolution, String name) {
        AdManager
                .getInstance()
                .openSplash(key, url, resolution, name);
    }

    /**
     * Extra overload not declared by the superclass, taking an AdItem and url instead of key,
     * resolution and name.
     */
    public void openSplash(AdItem adItem, String url) {
        AdManager
                .getInstance()
                .openSplash(adItem, url);
    }

    @Override
    public void checkAD(AdItem adItem) {
    }

    @Override
    public void onPause() {
        // Superclass pause handling runs before the warning is logged.
        super.onPause();

        LogHelper.logWarn(StringDecoder.decryptString(new byte[] {}, 111),
                StringDecryptor.decryptString(new byte[] {}, 152));
    }

}
