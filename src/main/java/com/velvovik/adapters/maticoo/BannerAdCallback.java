/*
 * Forwards banner SDK callbacks for one BannerAdWrapper to the mediation layer. A ready or failed
 * load is reported once to the pending load listener, and show, show-failure and click events go
 * to whatever event listener the wrapper holds at that moment. The load listener is one-shot,
 * because both load outcomes clear it, so a second ready or failed callback reports nothing.
 * Display events are not limited that way and are forwarded each time the SDK sends them, but only
 * while the wrapper has a listener.
 */
package com.velvovik.adapters.maticoo;

import android.view.View;

import androidx.annotation.NonNull;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.internal.content.banner.BannerAdRequest;
import com.velvovik.internal.content.nativead.MediationRequest;
import com.velvovik.mediation.api.AdEventListener;
import com.velvovik.mediation.core.BannerLoadListener;
import com.maticoo.sdk.ad.banner.BannerAdListener;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

public final class BannerAdCallback extends BannerAdListener {

    /**
     * Pending load request, null once a load result has been delivered. It is cast to
     * BannerAdRequest on success and to MediationRequest on failure, so the object passed in must
     * implement both.
     */
    public BannerLoadListener loadListener;

    public final BannerAdWrapper banner;

    public BannerAdCallback(BannerLoadListener listener, BannerAdWrapper banner) {
        super();
        this.banner = banner;
        loadListener = listener;
    }

    @Override
    public void onBannerAdReady(@NonNull final MaticooIds maticooIds, @NonNull final View view) {
        // Read into a local before the field is cleared, so delivery uses the listener captured on
        // entry.
        final BannerLoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            ((BannerAdRequest) loadListener).deliverContent(banner, null);
        }
        // Cleared after delivery so a later ready or failed callback for the same load is ignored.
        this.loadListener = null;
    }

    @Override
    public void onBannerAdFailed(@NonNull final MaticooIds maticooIds,
                                 @NonNull final ComponentError error) {
        final BannerLoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            ((MediationRequest) loadListener).reportFailure(MediationHelper.toAdError(error));
        }
        this.loadListener = null;
    }

    @Override
    public void onBannerAdShow(@NonNull MaticooIds maticooIds) {
        // The listener is fetched from the wrapper at event time, so events that arrive before one
        // is attached are dropped.
        final AdEventListener listener = banner.getListener();
        if (listener != null) {
            listener.onAdDisplayed(banner);
        }
    }

    @Override
    public void onBannerAdShowFailed(@NonNull MaticooIds maticooIds, @NonNull ComponentError componentError) {
        final AdEventListener listener = banner.getListener();
        if (listener != null) {
            listener.onAdDisplayFailed(MediationHelper.toAdError(componentError), banner);
        }
    }

    @Override
    public void onBannerAdClicked(@NonNull MaticooIds maticooIds) {
        final AdEventListener listener = banner.getListener();
        if (listener != null) {
            listener.onAdClicked(banner);
        }
    }
}
