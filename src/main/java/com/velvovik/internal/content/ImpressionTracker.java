/*
 * Counts a view impression by checking on the main handler whether the view has any visible area
 * on screen; the constructor posts the first check at once. Each visible check decrements
 * remainingChecks. At zero the callback's onViewImpression runs and the callback drops its tracker
 * reference. With the initial 2, the impression fires on the second visible check, at least 250 ms
 * after the first, while checks that find no visible area only repost. close() stops polling, and
 * the weak references let the view and callback be collected, which also ends polling.
 */
package com.velvovik.internal.content;

import android.graphics.Rect;
import android.view.View;

import com.velvovik.mediation.core.MediationViewContent;
import com.velvovik.sdk.base.SdkBase;

import java.io.Closeable;
import java.lang.ref.WeakReference;

// Polls the view visibility every 250 ms until the impression is counted
public final class ImpressionTracker implements Runnable, Closeable {

    public final WeakReference<View> viewRef;
    public final WeakReference<MediationViewContent> callbackRef;
    public final Rect visibleRect;
    public long remainingChecks;

    public ImpressionTracker(View view, MediationViewContent callback) {
        viewRef = new WeakReference<>(view);
        callbackRef = new WeakReference<>(callback);
        remainingChecks = 2L; // visible checks needed for the impression
        visibleRect = new Rect();
        SdkBase.mainHandler.post(this);
    }

    @Override
    public void close() {
        // A count of zero or less means the impression already fired or close already ran, so a
        // second close does nothing.
        if (remainingChecks <= 0L) return;
        remainingChecks = 0L;
        viewRef.clear();
        SdkBase.mainHandler
                .removeCallbacks(this);
    }

    @Override
    public void run() {
        View view = viewRef.get();
        // A collected view or callback, or an expired callback, ends polling without a repost.
        if (view == null) return;

        MediationViewContent callback =
                callbackRef.get();
        if (callback == null || callback.isExpired()) return;

        if (view.getGlobalVisibleRect(visibleRect)) {
            if (--remainingChecks <= 0) {
                callback.onViewImpression(view);
                callback.impressionTracker = null;
                return;
            }
        }
        SdkBase.mainHandler
                .postDelayed(this, 250L);
    }
}
