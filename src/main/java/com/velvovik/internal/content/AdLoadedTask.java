/*
 * Delivers a loaded ad to its loader when the loader is still reachable, updating auto-reload and
 * retry bookkeeping first.
 */
package com.velvovik.internal.content;

import android.util.Log;

import com.velvovik.internal.services.Logger;
import com.velvovik.internal.threads.HandlerTask;
import com.velvovik.mediation.core.MediationAd;

import java.lang.ref.WeakReference;

public final class AdLoadedTask extends HandlerTask {

    public final MediationAd adData;
    public final WeakReference contentRef;

    public AdLoadedTask(WeakReference contentRef, MediationAd adData) {
        this.contentRef = contentRef;
        this.adData = adData;
    }

    @Override
    public final void run() {
        handler = null;
        AbstractAdLoader content = (AbstractAdLoader) contentRef.get();
        if (content != null) {
            content.callbackPending = false;

            MediationAd ad = adData;
            // A negative CPM marks a back-fill ad: the loader schedules another load if auto-load
            // is on and keeps its retry count. A priced ad resets retryCount to 0.
            if (ad.getCostPerMille() < 0.0) {
                if (Logger.isLoggable(content, 3)) {
                    Logger.log(content, ad.getSourceName() + ": Apply back fill ad", 3);
                }
                if (content.autoLoadEnabled) {
                    content.scheduleAutoReload();
                }
            } else {
                content.retryCount = 0;
            }

            // Exceptions from onAdLoaded are logged at level 6 and do not escape run.
            try {
                content.onAdLoaded(ad);
            } catch (Throwable error) {
                Logger.log(content, "On Ad Loaded " + Log.getStackTraceString(error), 6);
            }
        }
    }
}
