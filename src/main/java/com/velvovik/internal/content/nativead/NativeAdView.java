package com.velvovik.internal.content.nativead;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velvovik.sdk.nativead.NativeAdViewBinder;

import java.util.ArrayList;
import java.util.List;

/** A native ad view that takes clicks while it is showing: its asset views, one under another. */
public class NativeAdView extends LinearLayout implements View.OnClickListener, NativeAdViewBinder {
    public final List<View> clickableViews = new ArrayList<>();

    public NativeAdView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public boolean isShowing() {
        return isShown();
    }

    @Override
    public List<View> getClickableViews() {
        return clickableViews;
    }

    @Override
    public void onClick(View view) {
        performClick();
    }
}
