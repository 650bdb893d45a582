package app.image.cache;

import android.graphics.Bitmap;

/** Told on the main thread when an image is loaded, or why it is not. */
public interface ImageCallback {
    void onBitmapLoaded(String url, Bitmap bitmap);

    void onError(String url, String msg);
}
