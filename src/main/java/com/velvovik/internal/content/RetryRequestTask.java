package com.velvovik.internal.content;

import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.velvovik.internal.threads.ScheduledTask;

import java.lang.ref.WeakReference;

public final class RetryRequestTask extends ScheduledTask {

    public final WeakReference contentRef;

    public RetryRequestTask(WeakReference contentRef) {
        this.contentRef = contentRef;
    }

    @Override
    public final void run() {
        // The handle is cleared first to mark that no retry is pending.
        handle = null;
        AbstractAdLoader content = (AbstractAdLoader) contentRef.get();
        // Skipped if the loader was collected, auto-load is off, or deferUntilResumed takes this
        // task for later.
        if (content != null && !LogTag.deferUntilResumed(this) && content.autoLoadEnabled) {
            Logger.log(content, "Automatic request retry #" + content.retryCount, 3);
            content.state = 1;
            content.loadForFormat(content.request.adFormat);
        }
    }
}
