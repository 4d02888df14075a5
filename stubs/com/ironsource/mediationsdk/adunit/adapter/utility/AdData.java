// Stand-in for IronSource LevelPlay's AdData: the instance's configuration (e.g. "instanceName",
// "slotID") and the ad unit's data (e.g. "adUnitId") that LevelPlay passes to each adapter call.
package com.ironsource.mediationsdk.adunit.adapter.utility;

import java.util.Map;

public class AdData {
    private final Map<String, Object> configuration;
    private final Map<String, Object> adUnitData;

    public AdData(Map<String, Object> configuration, Map<String, Object> adUnitData) {
        this.configuration = configuration;
        this.adUnitData = adUnitData;
    }

    public String getString(String key) {
        Object value = configuration.get(key);
        return value != null ? value.toString() : null;
    }

    public Map<String, Object> getAdUnitData() {
        return adUnitData;
    }
}
