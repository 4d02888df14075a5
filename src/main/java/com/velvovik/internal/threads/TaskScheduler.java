package com.velvovik.internal.threads;

import android.os.Handler;
import android.os.Looper;

import com.velvovik.sdk.base.HandlerRunnable;

/**
 * A Handler that posts tasks after a delay; a HandlerRunnable learns the handler it was posted
 * to, so it can detach itself.
 */
public final class TaskScheduler extends Handler {

    public TaskScheduler(Looper looper) {
        super(looper);
    }

    public <T extends Runnable> T schedule(int ms, T task) {
        if (task instanceof HandlerRunnable) {
            ((HandlerRunnable) task).setHandler(this);
        }
        postDelayed(task, ms);
        return task;
    }
}
