/*
 * A plain Android View that carries a log tag and a tracking event listener in public fields for
 * other code to set and read.
 */
package com.velvovik.adapters.exchange.rendering.views.webview;

import android.content.Context;
import android.view.View;

/** A creative's web view host. */
public class d extends View {
    public String logTag;
    public com.velvovik.adapters.exchange.rendering.listeners.TrackingEventListener eventListener;

    public d(Context context) {
        super(context);
    }

    public void initMraidExpanded() {
    }

    public void F0() {
    }
}
