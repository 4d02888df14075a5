// Stands in for Google Play Games Services v2 (play-services-games-v2): AuthScope.
package com.google.android.gms.games.gamessignin;

public enum AuthScope {
  EMAIL, PROFILE, OPEN_ID
}
