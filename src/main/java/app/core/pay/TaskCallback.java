package app.core.pay;

/** Told once a repeating task has finished. */
public interface TaskCallback {
    void onComplete();
}
