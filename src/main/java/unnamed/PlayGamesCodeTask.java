package unnamed;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.gamessignin.AuthScope;
import com.velladex.LXPlayGames;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Runs on the UI thread; kind 1 asks Play Games for a server auth code for the signed-in player and
 * the comma-separated scopes (AuthScope names), with the project id as server client id and a
 * refresh token forced on the initial run. The code, or an empty string on any failure, goes to
 * request.code.
 */
public final class PlayGamesCodeTask implements Runnable {
  public final Activity activity;
  public final LXPlayGames.CodeRequest request;
  public final String scopes;
  public final boolean initialRun;

  public PlayGamesCodeTask(Activity activity, LXPlayGames.CodeRequest request, String scopes,
      boolean initialRun, int kind) {
    this.activity = activity;
    this.request = request;
    this.scopes = scopes;
    this.initialRun = initialRun;
  }

  @Override
  public final void run() {
    try {
      List<AuthScope> authScopes = new ArrayList<>();
      for (String scope : scopes.split(",")) {
        if (!scope.trim().isEmpty()) {
          authScopes.add(AuthScope.valueOf(scope.trim().toUpperCase(Locale.ROOT)));
        }
      }
      PlayGames.getGamesSignInClient(activity)
          .requestServerSideAccess(LXPlayGames.projectId(activity), initialRun, authScopes)
          .addOnCompleteListener(task ->
              request.code = task.isSuccessful() ? task.getResult().getAuthCode() : "");
    } catch (RuntimeException e) {
      // An unknown scope name or no scopes string.
      request.code = "";
    }
  }
}
