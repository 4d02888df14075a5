package com.velvovik.adapters.ysonetwork

import com.velvovik.mediation.core.RewardedAdRequest

/**
 * A YSO rewarded ad: a full screen ad whose reward reaches the listener.
 */
class YsoNetworkRewardedAd(request: RewardedAdRequest) : YsoNetworkInterstitialAd(request)
