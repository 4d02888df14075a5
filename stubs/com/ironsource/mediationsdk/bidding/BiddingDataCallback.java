// Stand-in for IronSource LevelPlay's BiddingDataCallback: the result of collecting bidding data.
package com.ironsource.mediationsdk.bidding;

public interface BiddingDataCallback {
    void onFailure(String error);
}
