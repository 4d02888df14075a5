/*
 * Re-requests an ad for a loader held through a weak reference, as an automatic retry that logs
 * the loader's current retryCount.
 */
package com.velvovik.internal.content;

import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.velvovik.internal.threads.HandlerTask;

import java.lang.ref.WeakReference;

public final class RetryRequestTask extends HandlerTask {

    public final WeakReference contentRef;

    public RetryRequestTask(WeakReference contentRef) {
        this.contentRef = contentRef;
    }

    @Override
    public final void run() {
        handler = null;
        AbstractAdLoader content = (AbstractAdLoader) contentRef.get();
        // Loading happens only if the loader is alive, deferUntilResumed returns false and
        // auto-load is still on. loadMode is set to 1 before the content's format is loaded.
        if (content != null && !LogTag.deferUntilResumed(this) && content.autoLoadEnabled) {
            Logger.log(content, "Automatic request retry #" + content.retryCount, 3);
            content.loadMode = 1;
            content.loadForFormat(content.adContent.format);
        }
    }
}
