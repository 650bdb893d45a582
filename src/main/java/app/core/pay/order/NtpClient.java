package app.core.pay.order;

import java.util.ArrayList;
import java.util.List;

import framework.core.base.app.config.ConfigStore;

/** The pay channel's settings, and the tasks that wait for its last sync before the game exits. */
public final class NtpClient {
    private static final NtpClient instance = new NtpClient();
    private final List<Runnable> pending = new ArrayList<>();

    public static NtpClient getInstance() {
        return instance;
    }

    public String getConfig(String key) {
        return ConfigStore.getInstance().getValue(key);
    }

    public synchronized void post(Runnable task) {
        pending.add(task);
    }

    // Runs the tasks posted so far, in order.
    public void syncTime() {
        List<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
