package com.velvovik.adapters.ironsource.core;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.velvovik.internal.main.MainRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BannerSize;

/** The CAS loads of LevelPlay, by LevelPlay ad unit id. */
public final class LevelPlayLoaders {
    public static final ConcurrentHashMap byAdUnitId = new ConcurrentHashMap();

    /**
     * Registers a new load of the format and banner size (null: the format's own) for the ad unit
     * of adData, unless one is still going on.
     * Before the SDK is initialized for a CAS id there is none, and the load finds no loader.
     */
    public static void register(AdData adData, int format, BannerSize size) {
        if (MainRegistry.activeUnitId == null) return;
        Map adUnitData = adData.getAdUnitData();
        byAdUnitId.compute(String.valueOf(adUnitData != null ? adUnitData.get("adUnitId") : null), (id, old) ->
                old != null && !((LevelPlayLoader) old).applied && ((LevelPlayLoader) old).loadError == null ? old : new LevelPlayLoader(format, size));
    }
}
