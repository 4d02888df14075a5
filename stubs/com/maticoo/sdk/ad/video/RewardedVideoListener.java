// Stand-in for Maticoo's RewardedVideoListener: a rewarded video's load, display and reward events.
package com.maticoo.sdk.ad.video;

import com.zmaticoo.sdk.ads.rewardads.MaticooRewardInfo;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

public abstract class RewardedVideoListener {
    public abstract void onRewardedVideoAdLoadSuccess(MaticooIds ids);

    public abstract void onRewardedVideoAdLoadFailed(MaticooIds ids, ComponentError error);

    public abstract void onRewardedVideoAdShowed(MaticooIds ids);

    public abstract void onRewardedVideoAdShowFailed(MaticooIds ids, ComponentError error);

    public abstract void onRewardedVideoAdRewarded(MaticooIds ids, MaticooRewardInfo rewardInfo);

    public abstract void onRewardedVideoAdClicked(MaticooIds ids);

    public abstract void onRewardedVideoAdClosed(MaticooIds ids);
}
