/*
 * One shared executor, with a cached thread pool for background work and a main-looper Handler for
 * posting to the UI thread.
 */
package com.obdatra.app.lib.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadExecutor {

    private static final ThreadExecutor INSTANCE = new ThreadExecutor();

    /**
     * A cached pool creates threads as tasks arrive and reuses idle ones, with no upper bound.
     */
    private final ExecutorService background = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ThreadExecutor getInstance() {
        return INSTANCE;
    }

    public void runBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public void runMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Runs on the main thread after the delay; Handler timing counts uptime, so deep sleep
     * lengthens the wait.
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Cancels only main-thread posts, matched by the same Runnable instance; background tasks are
     * not affected.
     */
    public void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }
}
