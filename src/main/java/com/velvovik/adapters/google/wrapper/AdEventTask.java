/*
 * Runnable that MediationAdBridge posts to forward one ad event to its Google callback: kind 0
 * reports an impression, 1 a close, and any other value a click. The callback is read from the
 * bridge when the task runs, and nothing happens if it is null then.
 */
package com.velvovik.adapters.google.wrapper;

import com.google.android.gms.ads.mediation.MediationAdCallback;

public final class AdEventTask implements Runnable {

    public final int kind;
    public final MediationAdBridge owner;

    public AdEventTask(MediationAdBridge owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MediationAdCallback impressionCallback = owner.callback;
                if (impressionCallback != null) impressionCallback.reportAdImpression();
                break;
            case 1:
                MediationAdCallback closeCallback = owner.callback;
                if (closeCallback != null) closeCallback.onAdClosed();
                break;
            // MediationAdBridge posts kind 2 for clicks, which lands here.
            default:
                MediationAdCallback clickCallback = owner.callback;
                if (clickCallback != null) clickCallback.reportAdClicked();
                break;
        }
    }
}
