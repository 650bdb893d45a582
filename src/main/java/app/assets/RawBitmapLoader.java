/*
 * Opens a raw resource by id and decodes it into a Bitmap, closing the stream on every path. A
 * missing resource or any Exception during decoding yields null, while Errors such as running out
 * of memory are rethrown after the stream is closed.
 */
package app.assets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public final class RawBitmapLoader {
    public static Bitmap decodeRawBitmap(Resources resources, int i) {
        InputStream inputStream;
        try {
            // An unknown id throws here and is caught by the outer handler, returning null.
            inputStream = resources.openRawResource(i, new TypedValue());
            try {
                // BitmapFactory returns null for data it cannot decode, so null can also come from
                // a successful read.
                Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                return decodeStream;
            } catch (Exception ignored) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignoredOnClose) {
                    }
                }
                return null;
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignoredOnClose) {
                    }
                }
                throw th;
            }
        } catch (Exception ignored) {
            return null;
        }
    }
}
