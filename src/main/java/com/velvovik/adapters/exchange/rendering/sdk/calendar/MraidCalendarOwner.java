package com.velvovik.adapters.exchange.rendering.sdk.calendar;

import com.velvovik.internal.content.AdContentRequest;
import com.velvovik.internal.content.CasAd;
import com.velvovik.internal.main.LoaderWeights;
import com.velvovik.internal.mediation.MediationNetworkInfo;
import com.velvovik.internal.services.AdDataUnit;
import com.velvovik.internal.services.AdapterRegistry;
import com.velvovik.internal.services.Logger;

import java.util.ArrayList;

/**
 * The state of one CAS id: its config (weights), the loader lists per format slot, remote
 * revenue settings, analytics registry and main request. Access loaders under lock.
 */
public final class MraidCalendarOwner {

    public final Object lock = new Object();
    public final ArrayList[] loaders = new ArrayList[7];
    public LoaderWeights weights;
    public Object registry = new AdapterRegistry();
    public final AdDataUnit dataUnit = new AdDataUnit();
    public final AdContentRequest request;

    public MraidCalendarOwner(AdContentRequest request) {
        this.request = request;
    }

    /** Drops the network from the format's loader list, so the next pick moves on. */
    public void dropNetwork(int format, MediationNetworkInfo network) {
        synchronized (lock) {
            ArrayList list = loaders[com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot(format)];
            if (list != null) list.remove(network);
        }
    }

    /** Records the revenue change of a shown ad whose bid was updated. */
    public void onBidUpdated(CasAd ad, double previousCostPerMille) {
        Logger.log(request, com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(ad.format) + " bid updated from "
                + previousCostPerMille + " to " + ad.costPerMille, 2);
    }
}
