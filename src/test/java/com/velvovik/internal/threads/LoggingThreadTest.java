/*
 * Checks that LoggingThread catches an exception thrown by its task and logs it at error level,
 * prefixed with the thread name, instead of passing it to the thread's uncaught exception handler.
 */
package com.velvovik.internal.threads;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggingThreadTest {

    @Test
    public void failingTaskIsReportedUnderThreadName() throws InterruptedException {
        AtomicReference<Throwable> uncaught = new AtomicReference<>();
        LoggingThread thread = new LoggingThread(() -> {
            throw new IllegalStateException("task broke");
        }, "CAS.Test", null);
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.set(e));
        thread.start();
        thread.join();

        // Still null, so the exception never escaped the thread.
        assertNull(uncaught.get());
        boolean reported = false;
        // Scans every Robolectric log entry for one at error level that starts with "CAS.Test:"
        // and contains the task's message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reported |= item.type == Log.ERROR && item.msg.startsWith("CAS.Test:")
                    && item.msg.contains("task broke");
        }
        assertTrue(reported);
    }
}
