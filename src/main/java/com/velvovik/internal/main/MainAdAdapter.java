package com.velvovik.internal.main;

import com.velvovik.adapters.exchange.rendering.sdk.calendar.MraidCalendarOwner;
import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.DeviceOrientationManager;
import com.velvovik.internal.content.AdContentRequest;
import com.velvovik.mediation.core.AdLoaderConfig;
import com.velvovik.mediation.core.InitRequest;

import java.util.ArrayList;

import unnamed.AdError;
import unnamed.ConfigSource;

/**
 * The SDK's own adapter for one CAS id. It counts as initialized once the mediation config of
 * the id is loaded into calendar.weights.
 */
public final class MainAdAdapter extends AdLoaderConfig {

    public final MraidCalendarOwner calendar;
    /** One load queue per format slot. */
    public final DeviceOrientationManager[] loadManagers = new DeviceOrientationManager[7];
    /** Unity listeners waiting for the init result. */
    public ArrayList initListeners;
    public String initError;
    public ConfigSource configSource;
    /** Set when SDK initialization starts. */
    public Object platformService;

    public MainAdAdapter(String casId) {
        AdContentRequest config = getConfig$com_velvovik_sdk_android_release();
        config.contentId = casId;
        calendar = new MraidCalendarOwner(config);
    }

    @Override
    public String getAdapterVersion() {
        return "4.8.0";
    }

    @Override
    public String getSdkVersion() {
        return "4.8.0";
    }

    @Override
    public boolean isInitialized() {
        return calendar.weights != null;
    }

    /** Code 9 retries after 10 s and again once the network is connected. */
    @Override
    public void initAds(InitRequest request) {
        if (isInitialized()) {
            request.onInitSuccess();
        } else {
            request.reportFailure(new AdError(9, "Configuration not loaded"));
        }
    }
}
