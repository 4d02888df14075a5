// Stand-in for IronSource LevelPlay's BiddingDataCallback: the result of collecting bidding data.
package com.ironsource.mediationsdk.bidding;

import java.util.Map;

public interface BiddingDataCallback {
    void onSuccess(Map<String, Object> biddingData);

    void onFailure(String error);
}
