package unnamed;

import com.unity3d.player.UnityPlayer;
import com.velladex.LXFilePicker;

/**
 * Answers Unity on the main thread when a call finds no activity: kind 0 an update check, with an
 * empty answer; kind 1 a file pick, with an empty path.
 */
public final class NoActivityTask implements Runnable {
  public final String target;
  public final String callback;
  public final int request;
  public final int kind;

  public NoActivityTask(String target, String callback, int request, int kind) {
    this.target = target;
    this.callback = callback;
    this.request = request;
    this.kind = kind;
  }

  @Override
  public final void run() {
    if (kind == 1) {
      LXFilePicker.sendResult(request, target, callback, "");
    } else {
      UnityPlayer.UnitySendMessage(target, callback, "");
    }
  }
}
