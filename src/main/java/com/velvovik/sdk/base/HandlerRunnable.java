/*
 * A Runnable that can be bound to a Handler, checked, and unbound.
 */
package com.velvovik.sdk.base;

import android.os.Handler;

public interface HandlerRunnable extends Runnable {

    void setHandler(Handler handler);

    boolean isAttached();

    void detach();
}
