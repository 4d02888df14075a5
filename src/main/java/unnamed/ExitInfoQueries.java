package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;

import java.util.List;

/**
 * Exit records (API 30) of one process of a package, newest first; empty when there are none.
 */
public final class ExitInfoQueries {
  public static List<ApplicationExitInfo> forProcess(
      ActivityManager activityManager, String packageName, int pid) {
    return activityManager.getHistoricalProcessExitReasons(packageName, pid, 0);
  }
}
