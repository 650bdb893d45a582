package app.model.core;

import java.util.concurrent.ScheduledFuture;

import app.core.pay.TaskCallback;

/** Ticks on a scheduler until it is asked to stop; then it cancels itself and calls its callback once. */
public class CountingTask implements Runnable {
    private volatile boolean stopRequested;
    private ScheduledFuture<?> future;
    private TaskCallback callback;

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!stopRequested) {
            return;
        }
        if (future != null) {
            future.cancel(false);
        }
        TaskCallback done = callback;
        callback = null;
        if (done != null) {
            done.onComplete();
        }
    }
}
