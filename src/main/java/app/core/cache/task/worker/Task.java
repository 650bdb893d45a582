/*
 * Runnable base that wraps the subclass's doWork between optional listener start and finish
 * callbacks; priority is only stored and read back.
 */
package app.core.cache.task.worker;

public abstract class Task implements Runnable {

    public TaskListener listener;
    public int priority = 0;

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onStart(this);
        }
        // If doWork throws, onFinish is skipped.
        this.doWork();
        if (this.listener != null) {
            this.listener.onFinish(this);
        }
    }

    public abstract void doWork();

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

}
