package com.velvovik.internal.content.screen;

import android.content.Context;

import com.velvovik.mediation.core.MediationAd;
import com.velvovik.plugin.unity.UnityEvents;
import com.velvovik.plugin.unity.UnityPlugin;

/**
 * A rewarded ad object (format 6): a fullscreen ad that also reports the reward.
 */
public class FullscreenAdLoader extends FullscreenAdController {

    public FullscreenAdLoader(Context context, String casId, UnityPlugin unityListener) {
        super(context, 6, casId, unityListener);
    }

    @Override
    public void onUserEarnedReward(MediationAd ad) {
        dispatch(UnityEvents.REWARD, null, 0);
    }
}
