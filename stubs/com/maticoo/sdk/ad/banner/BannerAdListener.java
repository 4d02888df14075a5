// Stand-in for Maticoo's BannerAdListener: a banner's load and display events.
package com.maticoo.sdk.ad.banner;

import android.view.View;

import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

public abstract class BannerAdListener {
    public abstract void onBannerAdReady(MaticooIds ids, View view);

    public abstract void onBannerAdFailed(MaticooIds ids, ComponentError error);

    public abstract void onBannerAdShow(MaticooIds ids);

    public abstract void onBannerAdShowFailed(MaticooIds ids, ComponentError error);

    public abstract void onBannerAdClicked(MaticooIds ids);
}
