/*
 * Finds the native ad data for an AdItem through ConfigHolder and records its image width and
 * height in the parameter map of the ad's own AdItem. If the ad has image URLs, the first is
 * fetched with ImageLoader and the callback stores the bitmap, writes its size and logs it. Load
 * failures are reported on the passed item. Without URLs, the size of a bitmap already held is
 * written instead.
 */
package app.config2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.ad.nativead.view.NativeAdData;
import app.ads.overlay.AdItem;
import app.ads.overlay.ConfigHolder;
import app.assets.LogHelper;
import app.image.cache.ImageCallback;
import app.image.cache.ImageLoader;

public class AdSdkHost {

    /**
     * A null item is ignored; if no ad is found, the error goes through item.reportError and
     * loading stops.
     */
    public static void loadAd(final AdItem item) {
        if (item == null) {
            return;
        }

        final NativeAdData adData = ConfigHolder.getInstance().findNativeAd(item);
        if (adData == null) {
            item.reportError(StringDecoder.decryptString(new byte[]{}, 236), StringDecoder.decryptString(new byte[]{}, 57), "", "");
            return;
        }

        // Only the first URL is loaded. An empty or null list falls through to the held-bitmap
        // branch, so URLs take priority over a bitmap already present.
        if (adData.getImageUrls() != null && adData.getImageUrls().size() > 0) {
            String url = adData.getImageUrls().get(0);

            ImageLoader.getInstance().load(ConfigHolder.getInstance().getApplication(), url, new ImageCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    // The check on the held bitmap keeps the first image delivered, so a repeated
                    // callback neither replaces it nor rewrites the size entries.
                    if (bitmap != null && adData.getBitmap() == null) {
                        adData.setBitmap(bitmap);

                        AdItem adItem = adData.getAdItem();
                        if (adItem != null) {
                            // Sizes go into the params of the ad data's own AdItem, while the log
                            // below uses the passed item's app id and name.
                            HashMap<String, String> params = adItem.getParams();
                            if (params != null) {
                                String key = String.valueOf(bitmap.getWidth());
                                params.put(StringDecryptor.decryptString(new byte[]{}, 171), key);
                                key = String.valueOf(bitmap.getHeight());
                                params.put(StringDecryptor.decryptString(new byte[]{}, 90), key);

                                String info = StringDecoder.decryptString(new byte[]{}, 163) + item.getAppId() + StringDecoder.decryptString(new byte[]{}, 23) + item.getAppName();
                                LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 128), info);

                                info = StringDecoder.decryptString(new byte[]{}, 45) + bitmap.getWidth() + StringDecoder.decryptString(new byte[]{}, 199) + bitmap.getHeight();
                                LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 169), info);
                            }
                        }
                    }
                }

                @Override
                public void onError(String url, String msg) {
                    // The URL and message are joined into one detail string; adData keeps no
                    // bitmap, so a later call with the same URLs loads again.
                    item.reportEvent(StringDecoder.decryptString(new byte[]{}, 7), StringDecoder.decryptString(new byte[]{}, 206) + url + StringDecryptor.decryptString(new byte[]{}, 221) + msg, "", "");
                }
            });
        } else if (adData.getBitmap() != null) {
            // No URLs but a bitmap is held, so its size is taken from it without loading anything.
            AdItem adItem = adData.getAdItem();
            if (adItem != null) {
                HashMap<String, String> params = adItem.getParams();
                if (params != null) {
                    String key = String.valueOf(adData.getBitmap().getWidth());
                    params.put(StringDecoder.decryptString(new byte[]{}, 19), key);
                    key = String.valueOf(adData.getBitmap().getHeight());
                    params.put(StringDecoder.decryptString(new byte[]{}, 19), key);
                }
            }
        } else {
            // Reached only with no URLs and no bitmap. The event fires only when the title is
            // empty, the thumb is null and the status differs from the fixed value.
            if (TextUtils.isEmpty(adData.getTitle()) && adData.getThumb() == null) {
                if (!TextUtils.equals(adData.getStatus(), StringDecryptor.decryptString(new byte[]{}, 95))) {
                    item.reportEvent(StringDecryptor.decryptString(new byte[]{}, 184), StringDecryptor.decryptString(new byte[]{}, 209), "", "");
                }
            }
        }
    }
}
