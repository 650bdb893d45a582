package app.assets;

import app.core.app.scheduler.assets.MainThreadPoster;

/** Runs work on the main thread after a delay: {@link MainThreadPoster} under the name the ad loaders call. */
public class HandlerUtil extends MainThreadPoster {

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
