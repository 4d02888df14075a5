// Stand-in for IronSource LevelPlay's NetworkSettings: a network's settings, handed to each ad unit
// that LevelPlay creates.
package com.ironsource.mediationsdk.model;

public class NetworkSettings {
}
