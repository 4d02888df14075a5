// Stands in for Google Play Games Services v2 (play-services-games-v2): GamesSignInClient. Not signed
// in unless a test sets account; a signed-in request gets a code naming the account, the server
// client id, the scopes and whether a refresh token was forced.
package com.google.android.gms.games;

import com.google.android.gms.games.gamessignin.AuthResponse;
import com.google.android.gms.games.gamessignin.AuthScope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class GamesSignInClient {
  public static String account;

  public Task<AuthResponse> requestServerSideAccess(
      String serverClientId, boolean forceRefreshToken, List<AuthScope> scopes) {
    String player = account;
    if (player == null) {
      return Tasks.forException(new IllegalStateException("Not signed in"));
    }
    if (serverClientId == null || serverClientId.isEmpty()) {
      return Tasks.forException(new IllegalArgumentException("Empty server client id"));
    }
    return Tasks.forResult(new AuthResponse(
        player + "|" + serverClientId + "|" + scopes + "|" + forceRefreshToken));
  }
}
