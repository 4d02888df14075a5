package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Runs on the UI thread; kind 13 opens this app's store listing, in the web store when no store app
 * handles it.
 */
public final class ActivityTask implements Runnable {
  public final Activity activity;

  public ActivityTask(Activity activity, int kind) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    String id = activity.getPackageName();
    try {
      activity.startActivity(
          new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
    } catch (ActivityNotFoundException e) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
    }
  }
}
