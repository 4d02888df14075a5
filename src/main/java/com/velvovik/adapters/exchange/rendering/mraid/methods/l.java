/*
 * Holds a single ImageView in a public mutable field, with no behaviour.
 */
package com.velvovik.adapters.exchange.rendering.mraid.methods;

import android.widget.ImageView;

public class l {
    public ImageView f;
}
