package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The glue's worker threads: one pool for work, one single thread for background steps in order. */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final ExecutorService work = Executors.newCachedThreadPool();
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public ExecutorService workExecutor() {
        return work;
    }

    public ExecutorService backgroundExecutor() {
        return background;
    }
}
