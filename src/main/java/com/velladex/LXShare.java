/*
 * Hands a file path, display name and MIME type to a ShareTask on the current Unity activity's UI
 * thread. It does nothing when there is no activity or no path.
 */
package com.velladex;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import unnamed.ShareTask;

public final class LXShare {
  public static void share(
      String path, String displayName, String mime) {
    Activity activity = UnityPlayer.currentActivity;
    if (activity == null || path == null) {
      return;
    }

    activity.runOnUiThread(
        new ShareTask(1, path, activity, displayName, mime, false));
  }
}
