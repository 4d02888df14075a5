/*
 * Builds an SDK banner view and starts loading it during construction, then hands that same view
 * back as the rendered banner. Load results reach the mediation request through a BannerAdCallback
 * created here. The request object must be both a MediationRequest and a BannerAdRequest, since it
 * is cast to each. destroy releases the mediation state first and then the SDK view.
 */
package com.velvovik.adapters.maticoo;

import android.view.View;

import androidx.annotation.NonNull;

import com.velvovik.internal.content.banner.BannerAdRequest;
import com.velvovik.internal.content.nativead.MediationRequest;
import com.velvovik.internal.services.LogTag;
import com.velvovik.mediation.api.AdEventListener;
import com.velvovik.mediation.core.AdSource;
import com.velvovik.mediation.core.BannerDisplay;
import com.velvovik.mediation.core.BannerLoadListener;
import com.velvovik.mediation.core.MediationAd;
import com.maticoo.sdk.ad.banner.BannerAd;
import com.maticoo.sdk.ad.banner.BannerAdOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BannerAdWrapper extends MediationAd implements AdSource, BannerDisplay {

    public final BannerAd bannerAd;

    public BannerAdWrapper(@NonNull BannerLoadListener loadListener, @NonNull Map<String, Object> localExtra) {
        super();

        // The callback receives this wrapper, so a ready event delivers the wrapper to the request
        // rather than the raw SDK view.
        BannerAdCallback adListener = new BannerAdCallback(loadListener, this);

        MediationRequest request = (MediationRequest) loadListener;
        BannerAdOptions.Builder builder = new BannerAdOptions.Builder(request.placementId);
        builder.setCanCloseAd(false);
        bannerAd = new BannerAd(LogTag.INSTANCE.getContext(), builder.build());
        bannerAd.setLayoutParams(((BannerAdRequest) loadListener).getAdLayoutParams());

        // The extras are copied, so later changes to the caller's map do not reach the SDK.
        bannerAd.setLocalExtra(new LinkedHashMap<>(localExtra));
        bannerAd.setAdListener(adListener);

        // A non-null bid payload selects the bidding load, and otherwise a plain load for the
        // placement runs.
        String bids = request.bids;
        if (bids != null) {
            bannerAd.loadAd(bids);
        }else {
            bannerAd.loadAd();
        }
    }

    @NonNull
    @Override
    public View createView(@NonNull BannerLoadListener request, @NonNull AdEventListener eventListener) {
        // Returns the same view on every call; the request and listener arguments are not used.
        return bannerAd;
    }

    @Override
    public void destroy() {
        super.destroy();
        bannerAd.destroy();
    }
}
