/*
 * A lookup first checks the in-memory cache on the calling thread. A miss queues fetch on one
 * background thread, which reads a local file or downloads over OkHttp and decodes the bytes. The
 * outcome is then posted to the main looper, where a success is cached and the callback runs. A
 * cache hit calls back at once on the caller's thread, not through the main handler.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an ad's image by its address, an http(s) URL or a file path, off the main thread, and keeps the
 * loaded ones in memory; the callback runs on the main thread.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    /**
     * Holds at most 16 bitmaps counted by entry, not by byte size, since sizeOf is not overridden;
     * the least recently used entry is evicted first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(16);
    /**
     * A single worker runs fetches one at a time in submission order, so one slow download delays
     * every later miss.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * The cache is filled only after decoding, on the main thread, so two misses for the same URL
     * in quick succession both fetch.
     */
    public void load(Context context, String url, ImageCallback callback) {
        Bitmap cached = cache.get(url);
        if (cached != null) {
            callback.onBitmapLoaded(url, cached);
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = null;
            String error;
            try {
                bitmap = fetch(url);
                // BitmapFactory returns null for data it cannot decode, which turns into the "not
                // an image" error rather than an exception.
                error = bitmap == null ? "not an image" : null;
            } catch (Exception e) {
                error = String.valueOf(e);
            }
            // Copied into effectively final locals so the main-thread lambda can capture them.
            Bitmap loaded = bitmap;
            String msg = error;
            main.post(() -> {
                if (loaded != null) {
                    cache.put(url, loaded);
                    callback.onBitmapLoaded(url, loaded);
                } else {
                    callback.onError(url, msg);
                }
            });
        });
    }

    private Bitmap fetch(String url) throws Exception {
        // Anything not starting with http: or https: is read as a file path; a file: prefix is cut
        // off, so "file:/sdcard/a.png" reads "/sdcard/a.png".
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            File file = new File(url.startsWith("file:") ? url.substring(5) : url);
            if (!file.isFile()) {
                throw new FileNotFoundException(file.getPath());
            }
            return BitmapFactory.decodeFile(file.getPath());
        }
        // try-with-resources closes the response; a status outside 200-299 throws, so a 404
        // reaches onError as "java.lang.Exception: HTTP 404".
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new Exception("HTTP " + response.code());
            }
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }
}
