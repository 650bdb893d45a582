/*
 * Static helpers that post Runnables, immediately or after a delay, to one shared Handler built by
 * MainHandlerFactory.
 */
package app.core.app.scheduler.assets;

import android.os.Handler;

public class MainThreadPoster {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HandlerHolder.getHandler().postDelayed(runnable, delayMillis);
    }

    public static Handler getHandler() {
        return HandlerHolder.getHandler();
    }

    public static void post(Runnable runnable) {
        HandlerHolder.getHandler().post(runnable);
    }

    /**
     * The nested holder creates the Handler when the holder class is first used. JVM class
     * initialization makes that creation happen once.
     */
    public static class HandlerHolder {
        public static final Handler handler = app.core.app.scheduler.MainHandlerFactory.createHandler();
        public static Handler getHandler() {
            return handler;
        }
    }
}
