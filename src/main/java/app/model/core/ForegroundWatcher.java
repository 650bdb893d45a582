package app.model.core;

import java.util.concurrent.ScheduledFuture;

import app.sdk.bootstrap.SdkManager;

/** Counts the seconds played: each tick (one a second) while an activity of the game is on top. */
public class ForegroundWatcher implements Runnable {
    public volatile int playSeconds;
    private ScheduledFuture<?> future;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void stop(boolean mayInterrupt) {
        if (future != null) {
            future.cancel(mayInterrupt);
        }
    }

    @Override
    public void run() {
        if (SdkManager.getInstance().getTopActivity() != null) {
            playSeconds++;
        }
    }
}
