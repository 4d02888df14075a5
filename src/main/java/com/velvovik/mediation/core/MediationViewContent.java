package com.velvovik.mediation.core;

import android.view.View;

import com.velvovik.internal.content.ImpressionTracker;
import com.velvovik.mediation.api.AdEventListener;

/**
 * An ad rendered in a view. Its impression counts once the view was seen (ImpressionTracker).
 */
public abstract class MediationViewContent extends MediationAdBase {

    public ImpressionTracker impressionTracker;

    public void onViewImpression(View view) {
        AdEventListener listener = this.listener;
        if (listener != null) listener.onAdImpression(this);
    }

    @Override
    public void destroy() {
        ImpressionTracker tracker = impressionTracker;
        if (tracker != null) tracker.close();
        impressionTracker = null;
        super.destroy();
    }
}
