package com.velvovik.sdk.nativead;

import android.content.Context;
import android.widget.TextView;

/** A native ad's scrolling text line. */
public class AutoScrollingTextView extends TextView {
    public AutoScrollingTextView(Context context) {
        super(context);
    }
}
