/*
 * A bidding unit that is also the bid ad it yields. It is ready while adData holds bid markup,
 * takeAd hands over the unit itself, and startLoad clears the markup and starts the loader. Unit
 * id and extras come from adData. The creative id, extras, listener and precision setters do
 * nothing, and isExpired always returns false.
 */
package com.velvovik.internal.bidding;

import com.velvovik.internal.content.AdContentRequest;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.mediation.MediationAdHolder;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.mediation.api.AdEventListener;
import com.velvovik.mediation.core.AdLoaderConfig;
import com.velvovik.mediation.core.BidAd;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.mediation.core.MediationExtras;

/**
 * A bidding unit: the holder of a network's bid, itself the bid ad handed to the loader.
 */
public class BidAdapter extends MediationAdHolder implements BidAd {

    public BidAdapter(MediationNetworkInfo unit, NativeAdLoader adData) {
        super(unit, adData);
    }

    /** The init request of the unit's adapter. */
    public AdContentRequest getRequest() {
        AdLoaderConfig adapter = mediationContext.network.getLoader(true);
        return adapter.getConfig$com_velvovik_sdk_android_release();
    }

    /** Ready while it holds a bid's markup. */
    @Override
    public boolean isReady() {
        return !isBusy() && adData.adMarkup != null;
    }

    /** The unit itself is the bid ad; its markup stays until startLoad takes it. */
    @Override
    public MediationAd takeAd() {
        // takeAd sets state to 2 and drops response but keeps adMarkup, so getBidResponse still
        // returns the markup for the load that follows.
        state = 2;
        response = null;
        return this;
    }

    @Override
    public String getBidResponse() {
        return adData.adMarkup;
    }

    @Override
    public void startLoad(NativeAdLoader loader, double costPerMille, int sourceId) {
        // The markup is cleared before the load starts, so isReady turns false and the same bid is
        // not offered a second time.
        adData.adMarkup = null;
        loader.startLoad();
    }

    @Override
    public String getUnitId() {
        return adData.unitId;
    }

    @Override
    public void setUnitId(String unitId) {
        adData.unitId = unitId;
    }

    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public void setCreativeId(String creativeId) {
    }

    @Override
    public int getRevenuePrecision() {
        // Revenue precision is fixed at 1 whatever setRevenuePrecision receives.
        return 1;
    }

    @Override
    public void setRevenuePrecision(int precision) {
    }

    @Override
    public MediationExtras getExtras() {
        // adData itself serves as the extras.
        return adData;
    }

    @Override
    public void setExtras(MediationExtras extras) {
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public AdEventListener getListener() {
        return null;
    }

    @Override
    public void setListener(AdEventListener listener) {
    }
}
