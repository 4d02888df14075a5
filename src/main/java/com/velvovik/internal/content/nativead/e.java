package com.velvovik.internal.content.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.velvovik.sdk.nativead.NativeAdViewBinder;

import java.util.Collections;
import java.util.List;

/** A native ad view that takes clicks while it is showing; the whole view is clickable. */
public class e extends FrameLayout implements View.OnClickListener, NativeAdViewBinder {
    public e(Context context) {
        super(context);
    }

    public boolean isShowing() {
        return isShown();
    }

    @Override
    public List<View> getClickableViews() {
        return Collections.singletonList(this);
    }

    @Override
    public void onClick(View view) {
        performClick();
    }
}
