package com.velvovik.internal.content;

import android.util.Log;

import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.core.MediationAd;

/**
 * Action 0 is a click, 1 is expired, and any other value destroys the ad.
 */
public final class ContentCallbackTask implements Runnable {

    public final int action;
    public final AbstractAdLoader content;
    public final MediationAd ad;

    public ContentCallbackTask(AbstractAdLoader content, MediationAd ad, int action) {
        this.action = action;
        this.content = content;
        this.ad = ad;
    }

    @Override
    public final void run() {
        int action = this.action;
        MediationAd ad = this.ad;
        AbstractAdLoader content = this.content;

        // Exceptions from the click and expired callbacks are logged at level 6. The destroy
        // path is not wrapped here.
        switch (action) {
            case 0:
                try {
                    content.onClicked(ad);
                } catch (Throwable error) {
                    Logger.log(content, "On Ad Clicked " + Log.getStackTraceString(error), 6);
                }
                break;
            case 1:
                try {
                    content.onAdExpired(ad);
                } catch (Throwable error) {
                    Logger.log(content, "On Ad Expired " + Log.getStackTraceString(error), 6);
                }
                break;
            default:
                content.destroyAdSafely(ad);
                break;
        }
    }
}
