/*
 * Holds a public, mutable reference to one d web view host.
 */
package com.velvovik.adapters.exchange.rendering.views.webview;

public class i {
    public d g;
}
