package com.velvovik.adapters.exchange.rendering.views.interstitial;

/** Shows the close control of b. */
public class d {
    public e b;
}
