package com.velvovik.sdk.base;

import android.os.HandlerThread;
import android.os.Looper;

import com.velvovik.internal.threads.LoggingThread;
import com.velvovik.internal.threads.TaskScheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: the UI looper, one background handler thread and a pool for background
 * work.
 */
public final class SdkBase {

    private static final TaskScheduler ui = new TaskScheduler(Looper.getMainLooper());
    private static final Looper background;

    static {
        HandlerThread thread = new HandlerThread("CAS.Main");
        thread.start();
        background = thread.getLooper();
    }

    /** The SDK's background handler thread. */
    public static final TaskScheduler mainHandler = new TaskScheduler(background);
    /** Delayed work on the UI looper. */
    public static final TaskScheduler scheduler = new TaskScheduler(Looper.getMainLooper());
    /** Delayed work on the background thread. */
    public static final TaskScheduler workerScheduler = new TaskScheduler(background);

    private static final ExecutorService pool = Executors.newCachedThreadPool(
            task -> new LoggingThread(task, "CAS.Worker", null));

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task now on the UI thread, or posts it there. */
    public static void runOnUi(Runnable task) {
        if (isUiThread()) task.run();
        else ui.post(task);
    }

    public static void post(Runnable task) {
        ui.post(task);
    }

    public static void runInBackground(Runnable task) {
        pool.execute(task);
    }
}
