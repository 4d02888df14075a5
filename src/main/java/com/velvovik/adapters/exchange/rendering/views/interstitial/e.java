package com.velvovik.adapters.exchange.rendering.views.interstitial;

import android.view.View;

/** An interstitial view's close controls: built-in (k) when w, else custom (l); s counts down. */
public class e {
    public boolean w;
    public View k;
    public View l;
    public int s;
}
