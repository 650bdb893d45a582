package app.core.app.scheduler.assets;

import android.os.Handler;

public class MainThreadPoster {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HandlerHolder.getTimer().postDelayed(runnable, delayMillis);
    }

    public static Handler getHandler() {
        return HandlerHolder.getTimer();
    }

    public static void post(Runnable runnable) {
        HandlerHolder.getTimer().post(runnable);
    }

    public static class HandlerHolder {
        public static final Handler timer = app.core.app.scheduler.MainHandlerFactory.createHandler();
        public static Handler getTimer() {
            return timer;
        }
    }
}
