/*
 * Base for runnables that hold one Handler. Detaching cancels this task's own pending posts on
 * that handler and then forgets it.
 */
package com.velvovik.internal.threads;

import android.os.Handler;

import com.velvovik.sdk.base.HandlerRunnable;

public abstract class HandlerTask implements HandlerRunnable {

    public Handler handler;

    @Override
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean isAttached() {
        return handler != null;
    }

    @Override
    public final void detach() {
        // The field is read once into a local, so the null check and the removeCallbacks call act
        // on the same handler.
        Handler current = handler;
        if (current != null) current.removeCallbacks(this);
        handler = null;
    }
}
