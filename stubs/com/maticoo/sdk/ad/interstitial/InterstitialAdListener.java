// Stand-in for Maticoo's InterstitialAdListener: an interstitial's load and display events.
package com.maticoo.sdk.ad.interstitial;

import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

public abstract class InterstitialAdListener {
    public abstract void onAdLoadSuccess(MaticooIds ids);

    public abstract void onAdLoadFailed(MaticooIds ids, ComponentError error);

    public abstract void onAdDisplayed(MaticooIds ids);

    public abstract void onAdDisplayFailed(MaticooIds ids, ComponentError error);

    public abstract void onAdClicked(MaticooIds ids);

    public abstract void onAdClosed(MaticooIds ids);
}
