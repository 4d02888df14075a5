/*
 * Ad parameters tagged with the source name, placement and adapter source they came from; the
 * source name also serves as the network name.
 */
package com.velvovik.internal.content;

import androidx.annotation.NonNull;

import com.velvovik.internal.mediation.AdSource;

import java.util.HashMap;

public final class MediationParams extends AdParameters {

    @NonNull
    public final String sourceName;

    public final String placement;

    @NonNull
    public final AdSource adapterInfo;

    public MediationParams(HashMap values, @NonNull String sourceName,
                           String placement, @NonNull AdSource adapterInfo) {
        super(values);
        this.sourceName = sourceName;
        this.placement = placement;
        this.adapterInfo = adapterInfo;
    }

    @Override
    @NonNull
    public final String getNetworkName() {
        return sourceName;
    }
}
