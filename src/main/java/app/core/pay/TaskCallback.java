package app.core.pay;

/** Called once a scheduled task has done its work. */
public interface TaskCallback {
    void onComplete();
}
