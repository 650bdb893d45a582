package app.model.core;

import java.util.concurrent.ScheduledFuture;

import app.sdk.bootstrap.SdkManager;

/** A repeating task that counts the runs in which the app has an activity on top, until it is stopped. */
public class ForegroundWatcher implements Runnable {
    public int foregroundRuns;
    public ScheduledFuture<?> future;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void stop(boolean interrupt) {
        if (future != null) {
            future.cancel(interrupt);
        }
    }

    @Override
    public void run() {
        if (SdkManager.getInstance().getTopActivity() != null) {
            foregroundRuns++;
        }
    }
}
