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

    public static void loadAd(final AdItem accountLevel) {
        if (accountLevel == null) {
            return;
        }

        final NativeAdData host = ConfigHolder.getInstance().findNativeAd(accountLevel);
        if (host == null) {
            accountLevel.reportError(StringDecoder.decryptString(new byte[]{}, 236), StringDecoder.decryptString(new byte[]{}, 57), "", "");
            return;
        }

        if (host.getImageUrls() != null && host.getImageUrls().size() > 0) {
            String url = (String) host.getImageUrls().get(0);

            ImageLoader.getInstance().load(ConfigHolder.getInstance().getApplication(), url, new ImageCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    if (bitmap != null && host.getBitmap() == null) {
                        host.setBitmap(bitmap);

                        AdItem adItem = host.getAdItem();
                        if (adItem != null) {
                            HashMap<String, String> params = adItem.getParams();
                            if (params != null) {
                                String key = String.valueOf(bitmap.getWidth());
                                params.put(StringDecryptor.decryptString(new byte[]{}, 171), key);
                                key = String.valueOf(bitmap.getHeight());
                                params.put(StringDecryptor.decryptString(new byte[]{}, 90), key);

                                String info = StringDecoder.decryptString(new byte[]{}, 163) + accountLevel.getAppId() + StringDecoder.decryptString(new byte[]{}, 23) + accountLevel.getAppName();
                                LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 128), info);

                                info = StringDecoder.decryptString(new byte[]{}, 45) + bitmap.getWidth() + StringDecoder.decryptString(new byte[]{}, 199) + bitmap.getHeight();
                                LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 169), info);
                            }
                        }
                    }
                }

                @Override
                public void onError(String url, String msg) {
                    accountLevel.reportEvent(StringDecoder.decryptString(new byte[]{}, 7), StringDecoder.decryptString(new byte[]{}, 206) + url + StringDecryptor.decryptString(new byte[]{}, 221) + msg, "", "");
                }
            });
        } else if (host.getBitmap() != null) {
            AdItem adItem = host.getAdItem();
            if (adItem != null) {
                HashMap<String, String> params = adItem.getParams();
                if (params != null) {
                    String key = String.valueOf(host.getBitmap().getWidth());
                    params.put(StringDecoder.decryptString(new byte[]{}, 19), key);
                    key = String.valueOf(host.getBitmap().getHeight());
                    params.put(StringDecoder.decryptString(new byte[]{}, 19), key);
                }
            }
        } else {
            if (TextUtils.isEmpty(host.getTitle()) && host.getThumb() == null) {
                if (!TextUtils.equals(host.getStatus(), StringDecryptor.decryptString(new byte[]{}, 95))) {
                    accountLevel.reportEvent(StringDecryptor.decryptString(new byte[]{}, 184), StringDecryptor.decryptString(new byte[]{}, 209), "", "");
                }
            }
        }
    }
}
