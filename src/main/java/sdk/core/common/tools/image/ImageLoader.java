/*
 * Adapts the app's shared image loader to the listener that this package uses. load passes each
 * request on and relays the answer to the caller's listener, and one instance serves all callers.
 */
package sdk.core.common.tools.image;

import android.content.Context;
import android.graphics.Bitmap;

import app.image.cache.ImageCallback;

/** The ad image loader under the name and listener that the native interstitial uses. */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public interface ImageLoadListener {
        void onError(String url, String msg);

        void onSuccess(String url, Bitmap bitmap);
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(Context context, String url, ImageLoadListener listener) {
        // onBitmapLoaded is relayed as onSuccess and onError as onError, each with the url that
        // the app loader reports.
        app.image.cache.ImageLoader.getInstance().load(context, url, new ImageCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                listener.onSuccess(url, bitmap);
            }

            @Override
            public void onError(String url, String msg) {
                listener.onError(url, msg);
            }
        });
    }
}
