package com.velvovik.internal.main;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.internal.mediation.MediationNetworkInfo;

import java.util.HashMap;

/**
 * The main adapters by CAS id. Source 33 is the SDK's own network: "Main" before the config is
 * loaded, "Core" for its config entries.
 */
public final class MainRegistry {

    public static final String TAG = "Main";
    public static final MediationNetworkInfo mainNetwork =
            new MediationNetworkInfo(MediationHelper.getSource(33), "Main", "", 0);
    public static final MediationNetworkInfo coreNetwork =
            new MediationNetworkInfo(MediationHelper.getSource(33), "Core", "", 0);
    /** The CAS id most recently initialized or loaded for. */
    public static volatile String activeUnitId;
    public static volatile boolean debugMode;
    /** Base URL of the mediation config server (a setting of the run). */
    public static volatile String configUrl = System.getProperty("velvovik.config.url");
    /** URL of the SDK's bid exchange (a setting of the run). */
    public static volatile String bidUrl = System.getProperty("velvovik.bid.url");

    private static final HashMap<String, MainAdAdapter> adapters = new HashMap<>();

    public static MainAdAdapter getAdapter(String casId) {
        synchronized (adapters) {
            return adapters.get(casId);
        }
    }

    public static MainAdAdapter getOrCreate(String casId) {
        synchronized (adapters) {
            MainAdAdapter adapter = adapters.get(casId);
            if (adapter == null) {
                adapter = new MainAdAdapter(casId);
                adapters.put(casId, adapter);
            }
            activeUnitId = casId;
            return adapter;
        }
    }
}
