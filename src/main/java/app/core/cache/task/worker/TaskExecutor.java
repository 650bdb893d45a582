/*
 * Runs Task objects on one of three thread pools owned by a lazily created shared executor. Plain
 * Runnables go through executeDelayed, which wraps each in a Task that sleeps, logs and then runs
 * it on the cached pool. executeOn picks the pool by a numeric type code.
 */
package app.core.cache.task.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.assets.LogHelper;

import app.crypto.strings.StringDecryptor;

public class TaskExecutor {

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public TaskExecutor() {
        // The fixed pool has two threads, so at most two tasks routed there run at once.
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    /**
     * Holder idiom: the JVM builds INSTANCE on first use of Holder, and class-initialisation
     * locking makes that happen once.
     */
    public static final class Holder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return Holder.INSTANCE;
        }
    }

    public static TaskExecutor getInstance() {
        return Holder.getInstance();
    }

    public void executeDelayed(final Runnable runnable, final long delay) {
        if (runnable == null) {
            return;
        }

        Task task = new Task() {
            @Override
            public void doWork() {
                try {
                    // An interrupt ends the sleep early, and the runnable still runs afterwards.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 221), StringDecryptor.decryptString(new byte[]{}, 90) + getPriority());

                runnable.run();
            }

        };
        // Priority holds the submission time in whole seconds since the epoch, which the log line
        // prints.
        task.setPriority((int) (System.currentTimeMillis() / 1000));
        executeCached(task);
    }

    public void execute(Runnable runnable) {
        this.executeDelayed(runnable, 0);
    }

    public void executeCached(Task task) {
        this.executeOn(task, 2);
    }

    // type: 1 = single thread, 2 = cached pool, 3 = fixed pool; anything else is ignored
    public void executeOn(Task task, int type) {
        ExecutorService executor = null;
        switch (type) {
            case 1:
                executor = this.singlePool;
                break;
            case 3:
                executor = this.fixedPool;
                break;
            case 2:
                executor = this.cachedPool;
                break;
            default:
                return;
        }
        executor.execute(task);
    }

}
