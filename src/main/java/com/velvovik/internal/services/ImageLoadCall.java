package com.velvovik.internal.services;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velvovik.adapters.google.wrapper.CallbackTask;
import com.velvovik.sdk.android.IdRes;
import com.velvovik.sdk.base.SdkBase;

import java.lang.ref.Reference;

/** An image load into a view (CallbackTask 12 sets the loaded bitmap on the UI thread). */
public final class ImageLoadCall {
    public final Reference viewRef;

    public ImageLoadCall(Reference viewRef) {
        this.viewRef = viewRef;
        ImageView view = (ImageView) viewRef.get();
        if (view != null) view.setTag(IdRes.cas_image_loader_call_tag, this);
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        SdkBase.runOnUi(new CallbackTask(12, this, bitmap));
    }
}
