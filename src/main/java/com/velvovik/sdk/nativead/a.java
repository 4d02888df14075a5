package com.velvovik.sdk.nativead;

import android.content.Context;
import android.widget.TextView;

/** A native ad's scrolling text line. */
public class a extends TextView {
    public a(Context context) {
        super(context);
    }
}
