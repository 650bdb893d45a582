/*
 * Stand-in for androidx.work's ListenableWorker (WorkManager is an AAR that no registry serves as a jar):
 * a unit of work started with a context and its parameters, answering its result through a future.
 */
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters workerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext.getApplicationContext();
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return workerParams.getInputData();
    }

    public abstract ListenableFuture<Result> startWork();

    /** Called when the work is stopped before it ends. */
    public void onStopped() {
    }

    /** The outcome of a unit of work. */
    public static final class Result {
        private final String kind;

        private Result(String kind) {
            this.kind = kind;
        }

        public static Result success() {
            return new Result("success");
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Result && ((Result) o).kind.equals(kind);
        }

        @Override
        public int hashCode() {
            return kind.hashCode();
        }

        @Override
        public String toString() {
            return kind;
        }
    }
}
