// Stand-in for IronSource LevelPlay's NetworkInitializationListener: a network adapter's init result.
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface NetworkInitializationListener {
    void onInitSuccess();
}
