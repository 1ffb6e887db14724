package com.dorvetra.migu.xbly.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: one thread for disk and store work, a small pool for network work, and the
 * main thread.
 */
public class AppExecutors {
    private static AppExecutors instance;
    /** The download service's pool; it shuts it down and puts a new one here. */
    public static ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * One thread: diskIO, ioExecutor, backgroundExecutor and getExecutor all return it, so their
     * tasks run one at a time in the order submitted.
     */
    private final Executor diskIO = Executors.newSingleThreadExecutor();
    /**
     * At most three network tasks run at once.
     */
    private final Executor networkIO = Executors.newFixedThreadPool(3);
    private final Executor mainThread = new MainThreadExecutor();

    /**
     * Made on the first call; synchronized so concurrent callers share one instance.
     */
    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor ioExecutor() {
        return diskIO;
    }

    public Executor backgroundExecutor() {
        return diskIO;
    }

    public Executor getExecutor() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainExecutor() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Always posted, so the task runs later even when the caller is already on the main
            // thread.
            handler.post(command);
        }
    }
}
