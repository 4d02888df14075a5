// Stand-in for IronSource LevelPlay's AdapterAdListener: what an ad unit reports to LevelPlay when a
// load or a show fails.
package com.ironsource.mediationsdk.adunit.adapter.internal.listener;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

public interface AdapterAdListener {
    void onAdLoadFailed(AdapterErrorType errorType, int errorCode, String errorMessage);

    void onAdShowFailed(int errorCode, String errorMessage);
}
