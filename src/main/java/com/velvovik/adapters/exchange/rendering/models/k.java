package com.velvovik.adapters.exchange.rendering.models;

import com.velvovik.adapters.exchange.rendering.views.webview.i;

/** A creative model: its web view host (d_3) and web view (h_3). */
public class k {
    public i d_3;
    public Object h_3;
}
