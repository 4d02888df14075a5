package com.velvovik.adapters.mintegral;

import android.view.View;

/** A Mintegral banner ad: its listener (I) and view (G). */
public class e {
    public Object I;
    public View G;
}
