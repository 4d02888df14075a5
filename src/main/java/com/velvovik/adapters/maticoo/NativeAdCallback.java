/*
 * Routes native SDK events to the mediation layer. A load failure goes once to the pending
 * NativeLoadListener, and display, display-failure and click events go to the listener of the
 * NativeAdAdapter held in adData. While adData is null, display and click events are dropped, and
 * while loadListener is null, failures are dropped. A failure clears loadListener, so only the
 * first failure is reported.
 */
package com.velvovik.adapters.maticoo;

import androidx.annotation.NonNull;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.internal.content.nativead.MediationRequest;
import com.velvovik.mediation.api.AdEventListener;
import com.velvovik.mediation.core.AdSource;
import com.velvovik.mediation.core.NativeLoadListener;
import com.zmaticoo.sdk.ads.nativead.NativeAd;
import com.zmaticoo.sdk.ads.nativead.NativeAdListener;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

public final class NativeAdCallback extends NativeAdListener implements AdSource {

    /**
     * Pending native load request, cast to MediationRequest on failure.
     */
    public NativeLoadListener loadListener;
    /**
     * Adapter whose listener receives display and click events.
     */
    public NativeAdAdapter adData;

    public final void onAdLoaded(@NonNull MaticooIds maticooIds, @NonNull NativeAd nativeAd) {
    }

    @Override
    public final void onAdFailedToLoad(@NonNull final MaticooIds maticooIds,
                                       @NonNull final ComponentError error) {
        final NativeLoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            ((MediationRequest) loadListener).reportFailure(MediationHelper.toAdError(error));
        }
        // Cleared so a repeated failure callback is ignored.
        this.loadListener = null;

    }

    @Override
    public void onAdDisplayed(MaticooIds maticooIds) {
        // The field is read once into a local, so the null check and the use see the same adapter.
        NativeAdAdapter nativeAdAdapter = this.adData;
        if (nativeAdAdapter != null) {
            AdEventListener listener = nativeAdAdapter.getListener();
            if (listener != null) {
                listener.onAdDisplayed(nativeAdAdapter);
            }
        }
    }

    @Override
    public void onAdDisplayFailed(@NonNull final MaticooIds maticooIds,
                                  @NonNull final ComponentError error) {
        NativeAdAdapter nativeAdAdapter = this.adData;
        if (nativeAdAdapter != null) {
            AdEventListener listener = nativeAdAdapter.getListener();
            if (listener != null) {
                // The SDK error is converted to the mediation AdError before it is forwarded.
                listener.onAdDisplayFailed(MediationHelper.toAdError(error), nativeAdAdapter);
            }
        }
    }

    @Override
    public void onAdClicked(@NonNull final MaticooIds maticooIds) {
        NativeAdAdapter nativeAdAdapter = this.adData;
        if (nativeAdAdapter != null) {
            AdEventListener listener = nativeAdAdapter.getListener();
            if (listener != null) {
                listener.onAdClicked(nativeAdAdapter);
            }
        }
    }
}
