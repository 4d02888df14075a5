package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.unity3d.player.UnityPlayer;

/**
 * Asks Google Play for an update on the worker thread and answers channelName.callback with the
 * available version code when an update of type kind (0 flexible, 1 immediate) is allowed, "0"
 * when none is, and an empty string when the check fails.
 */
public final class UpdateCheckTask implements Runnable {
  public final Context context;
  public final String channelName;
  public final String callback;
  public final int kind;

  public UpdateCheckTask(Context context, String channelName, String callback, int kind) {
    this.context = context;
    this.channelName = channelName;
    this.callback = callback;
    this.kind = kind;
  }

  @Override
  public final void run() {
    String answer;
    try {
      AppUpdateInfo info = Tasks.await(AppUpdateManagerFactory.create(context).getAppUpdateInfo());
      answer = info.isUpdateTypeAllowed(kind) ? String.valueOf(info.availableVersionCode()) : "0";
    } catch (Exception e) {
      answer = "";
    }
    UnityPlayer.UnitySendMessage(channelName, callback, answer);
  }
}
