package com.velvovik.adapters.exchange.rendering.views.browser;

import android.view.View;

/** The in-app browser's controls: back (c) and forward (d_3) buttons and their listener. */
public class b {
    public com.velvovik.adapters.exchange.rendering.interstitial.g j;
    public View c;
    public View d_3;
}
