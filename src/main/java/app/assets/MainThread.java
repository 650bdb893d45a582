package app.assets;

import app.core.app.scheduler.assets.MainThreadPoster;

/** Runs work on the main thread: {@link MainThreadPoster} under the name the ad loaders call. */
public class MainThread extends MainThreadPoster {

    public static void runOnMainThread(Runnable runnable) {
        post(runnable);
    }
}
