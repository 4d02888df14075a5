/*
 * Reads the Play Games project id from a string resource and starts a code request on the UI
 * thread. It returns a holder that the caller polls for the code.
 */
package com.velladex;

import android.app.Activity;
import android.content.res.Resources;

import unnamed.PlayGamesCodeTask;

public final class LXPlayGames {
  public static boolean playGamesReady;

  public static String projectId(Activity activity) {
    int identifier = activity.getResources().getIdentifier(
        "fb_play_games_project_id", "string", activity.getPackageName());
    // A missing resource yields "" instead of failing.
    return identifier == Resources.ID_NULL ? "" : activity.getString(identifier).trim();
  }

  public static final class CodeRequest {
    public volatile String code;

    /**
     * Returns null until a code is set. Each later poll returns the current value and resets it to
     * "", so a code is handed out once.
     */
    public final String poll() {
      String value = code;
      if (value != null) {
        code = "";
      }
      return value;
    }
  }

  public static Object requestCode(Activity activity, String scopes, boolean initialRun) {
    CodeRequest request = new CodeRequest();
    activity.runOnUiThread(new PlayGamesCodeTask(activity, request, scopes, initialRun, 1));
    return request;
  }
}
