// Stands in for Google Play Games Services v2 (play-services-games-v2): PlayGames.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
  public static GamesSignInClient getGamesSignInClient(Activity activity) {
    return new GamesSignInClient();
  }
}
