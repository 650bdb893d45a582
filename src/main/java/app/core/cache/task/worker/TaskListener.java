/*
 * Callbacks that Task.run invokes before and after doWork, on the running thread.
 */
package app.core.cache.task.worker;

public interface TaskListener {
    void onStart(Task task);
    void onFinish(Task task);
}
