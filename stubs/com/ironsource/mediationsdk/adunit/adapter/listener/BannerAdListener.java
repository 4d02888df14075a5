// Stand-in for IronSource LevelPlay's BannerAdListener: a banner unit hands LevelPlay its loaded
// view with its layout.
package com.ironsource.mediationsdk.adunit.adapter.listener;

import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdInteractionListener;

public interface BannerAdListener extends AdapterAdInteractionListener {
    void onAdLoadSuccess(View adView, FrameLayout.LayoutParams layoutParams);
}
