// Stand-in for Maticoo's MaticooRewardInfo, passed with the reward callback.
package com.zmaticoo.sdk.ads.rewardads;

public class MaticooRewardInfo {
}
