/*
 * Runs its task on a thread in the given group and reports any Throwable the task throws, with the
 * thread's name, instead of letting it escape.
 */
package com.velvovik.internal.threads;

import com.velvovik.internal.services.ServiceHelper;

public final class LoggingThread extends Thread {

    public final String threadName;

    public LoggingThread(Runnable task, String name, ThreadGroup group) {
        // A stack size of 0 leaves the stack size to the platform default.
        super(group, task, name, 0);
        this.threadName = name;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Throwable e) {
            ServiceHelper.reportError(e, threadName);
        }
    }
}
