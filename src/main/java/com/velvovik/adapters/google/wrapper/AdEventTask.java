package com.velvovik.adapters.google.wrapper;

import com.google.android.gms.ads.mediation.MediationAdCallback;

/**
 * Posted callback event for a bridge. Kind 0 reports an impression, kind 1 a close, and any other
 * value a click. The callback is read when the task runs, so a null callback at that point drops
 * the event.
 */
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
                MediationAdCallback callback1 = owner.callback;
                if (callback1 != null) callback1.reportAdImpression();
                break;
            case 1:
                MediationAdCallback callback = owner.callback;
                if (callback != null) callback.onAdClosed();
                break;
            default:
                MediationAdCallback c2 = owner.callback;
                if (c2 != null) c2.reportAdClicked();
                break;
        }
    }
}
