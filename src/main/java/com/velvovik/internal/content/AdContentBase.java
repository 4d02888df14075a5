/*
 * Base for an ad content request. It merges its own parameters with those of the attached network
 * adapter, logs failures and acts as a timeout task on an Android Handler. setHandler hands in the
 * Handler. When the posted timeout elapses, run() reports a timeout failure; detach() removes
 * pending callbacks. isAttached() is true only while a Handler is held, and the base reportFailure
 * calls detach(), so a failure report ends the attachment. loadTime, when above zero, is the start
 * point for the elapsed times shown in log lines.
 */
package com.velvovik.internal.content;

import android.app.Activity;
import android.os.Handler;

import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.Logger;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.internal.services.ServiceProvider;
import com.velvovik.mediation.core.AdRequest;
import com.velvovik.sdk.base.HandlerRunnable;

import java.util.HashSet;
import java.util.Set;

import unnamed.AdError;

public abstract class AdContentBase extends AdParameters implements HandlerRunnable, AdRequest {

    public String contentId;

    public long loadTime;

    public AdContentBase(String contentId) {
        super(null);
        this.contentId = contentId;
    }

    /**
     * Returns the tracked Activity. When none is tracked it reports an AdError with code 13, which
     * detaches this request, and returns null, so callers must check for null.
     */
    public final Activity findActivity() {
        Activity activity = ServiceLocator.activityTracker.getActivity();
        if (activity != null) {
            return activity;
        }
        reportFailure(new AdError(13, null));
        return null;
    }

    public final long getElapsedTime() {
        // A loadTime of 0 or less means the load was never stamped, so 0 is returned rather than a
        // time since the epoch; loadTime 1000 with the clock at 1450 gives 450.
        return loadTime > 0 ? System.currentTimeMillis() - loadTime : 0L;
    }

    @Override
    public final Set<String> getParameterKeys() {
        Set<String> keys = super.getParameterKeys();
        if (adapter != null) {
            Set<String> adapterKeys = adapter.getParameterKeys();
            // Copies into a new set so adding the adapter keys leaves the base set, which can be
            // the parameter map's live key view, unchanged; keys present in both appear once.
            HashSet<String> all = new HashSet<>(keys);
            all.addAll(adapterKeys);
            return all;
        }
        return keys;
    }

    @Override
    public final String getNetworkName() {
        // A missing adapter or a null name yields an empty string, never null.
        return adapter != null && adapter.getName() != null ? adapter.getName()
                : "";
    }

    public MediationNetworkInfo adapter;

    @Override
    public void reportFailure(AdError error) {
        // Codes 10 and 8 and any AdErrorWithCause log at level 5; every other error logs at level
        // 2.
        int level = error.code == 10 || error.code == 8
                || error instanceof AdErrorWithCause ?
                5 : 2;

        if (Logger.isLoggable(this, level)) {
            Logger.log(this,
                    "Failed: " + error + " [" + getElapsedTime() + " ms]",
                    level);
        }

        // Detaching after logging removes a pending timeout, so run() cannot fire a second failure
        // for the same request.
        detach();
    }

    // HandlerRunnable

    public Handler handler;

    @Override
    public final void run() {
        // Cleared before reporting so isAttached() reads false, and detach() inside
        // reportFailure has nothing left to remove.
        handler = null;
        reportFailure(AdError.TIMEOUT);
    }

    @Override
    public final void detach() {
        if (handler != null) {
            handler.removeCallbacks(this);
        }
        handler = null;
    }

    @Override
    public final void setHandler(Handler taskHandler) {
        handler = taskHandler;
    }

    @Override
    public ServiceProvider getServices() {
        return ServiceLocator.provider;
    }

    @Override
    public final boolean isAttached() {
        return handler != null;
    }

}
