package app.model.core;

import java.util.concurrent.ScheduledFuture;

import app.core.pay.TaskCallback;

/** A repeating task that counts its runs until a stop is requested, then ends its schedule and tells its callback. */
public class CountingTask implements Runnable {
    public int count;
    public volatile boolean stopRequested;
    public ScheduledFuture<?> future;
    public TaskCallback callback;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    @Override
    public void run() {
        count++;
        if (!stopRequested) {
            return;
        }
        if (future != null) {
            future.cancel(false);
        }
        if (callback != null) {
            callback.onComplete();
        }
    }
}
