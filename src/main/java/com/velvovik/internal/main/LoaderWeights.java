package com.velvovik.internal.main;

import com.velvovik.internal.content.AdParameters;
import com.velvovik.internal.mediation.MediationNetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The mediation config of one CAS id: its network entries and, per format slot
 * (com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot), the weight (price) of each entry.
 */
public final class LoaderWeights {
    public MediationNetworkInfo[] networks = new MediationNetworkInfo[0];
    public float[][] weights = new float[7][0];
    /** The weights as the config gives them. */
    public double[][] prices = new double[7][0];
    public String primaryAppId;
    public String secondaryAppId;
    public String countryCode;

    /**
     * {"networks": [{id, net, label, settings, lvl, network_settings}], "weights": [[per network] per slot],
     * "app_ids": [primary, secondary], "country": code, "settings": {main-level settings}}; an entry's
     * network_settings go to its network's shared settings.
     */
    public static LoaderWeights parse(JSONObject json) {
        LoaderWeights config = new LoaderWeights();
        JSONArray networks = json.optJSONArray("networks");
        int count = networks != null ? networks.length() : 0;
        config.networks = new MediationNetworkInfo[count];
        for (int i = 0; i < count; i++) {
            config.networks[i] = new MediationNetworkInfo(networks.optJSONObject(i));
            putAll(config.networks[i].network.getSettings(), networks.optJSONObject(i).optJSONObject("network_settings"));
        }
        JSONArray slots = json.optJSONArray("weights");
        for (int slot = 0; slot < 7; slot++) {
            JSONArray prices = slots != null ? slots.optJSONArray(slot) : null;
            if (prices == null) {
                config.weights[slot] = null;
                config.prices[slot] = null;
                continue;
            }
            config.weights[slot] = new float[prices.length()];
            config.prices[slot] = new double[prices.length()];
            for (int i = 0; i < prices.length(); i++) {
                config.prices[slot][i] = prices.optDouble(i, 0.0);
                config.weights[slot][i] = (float) config.prices[slot][i];
            }
        }
        JSONArray appIds = json.optJSONArray("app_ids");
        if (appIds != null) {
            config.primaryAppId = appIds.optString(0, null);
            config.secondaryAppId = appIds.optString(1, null);
        }
        config.countryCode = json.optString("country", null);
        return config;
    }

    public static void putAll(AdParameters target, JSONObject values) {
        if (values == null) return;
        for (java.util.Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            target.setParameter(values.opt(key), key);
        }
    }
}
