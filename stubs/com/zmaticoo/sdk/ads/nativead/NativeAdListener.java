// Stand-in for Maticoo's NativeAdListener: a native ad's load and display events.
package com.zmaticoo.sdk.ads.nativead;

import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

/**
 * All five callbacks are abstract; subclasses implement each.
 */
public abstract class NativeAdListener {
    public abstract void onAdLoaded(MaticooIds ids, NativeAd nativeAd);

    public abstract void onAdFailedToLoad(MaticooIds ids, ComponentError error);

    public abstract void onAdDisplayed(MaticooIds ids);

    public abstract void onAdDisplayFailed(MaticooIds ids, ComponentError error);

    public abstract void onAdClicked(MaticooIds ids);
}
