/*
 * Stand-in for androidx.work's Worker (WorkManager is an AAR that no registry serves as a jar): a worker
 * whose doWork runs on a background thread; its result or its throw completes the future.
 */
package androidx.work;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();

    @Override
    public final ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            Thread thread = new Thread(() -> {
                try {
                    completer.set(doWork());
                } catch (Throwable t) {
                    completer.setException(t);
                }
            }, getClass().getSimpleName());
            thread.start();
            return thread.getName();
        });
    }
}
