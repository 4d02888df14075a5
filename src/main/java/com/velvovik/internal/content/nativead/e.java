package com.velvovik.internal.content.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** A native ad view that takes clicks while it is showing. */
public class e extends FrameLayout implements View.OnClickListener {
    public e(Context context) {
        super(context);
    }

    public boolean isShowing() {
        return isShown();
    }

    @Override
    public void onClick(View view) {
        performClick();
    }
}
