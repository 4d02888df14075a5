package com.velvovik.adapters.exchange.rendering.views.browser;

import android.view.View;

/** The in-app browser's controls: back and forward buttons and their events listener. */
public class BrowserControls {
    public com.velvovik.adapters.exchange.rendering.interstitial.g eventsListener;
    public View backButton;
    public View forwardButton;
}
