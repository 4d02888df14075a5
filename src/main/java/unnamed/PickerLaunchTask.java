package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.velladex.LXFilePicker;

/**
 * Runs on the UI thread: adds the headless picker fragment for one request, which opens the
 * chooser; if it cannot be added the request gets an empty path.
 */
public final class PickerLaunchTask implements Runnable {
  public final int request;
  public final String target;
  public final String callback;
  public final String mime;
  public final Activity activity;

  public PickerLaunchTask(int request, String target, String callback, String mime,
      Activity activity) {
    this.request = request;
    this.target = target;
    this.callback = callback;
    this.mime = mime;
    this.activity = activity;
  }

  @Override
  public final void run() {
    Bundle arguments = new Bundle();
    arguments.putInt("request", request);
    arguments.putString("go", target);
    arguments.putString("method", callback);
    arguments.putString("mime", mime);
    LXFilePicker.PickerFragment fragment = new LXFilePicker.PickerFragment();
    fragment.setArguments(arguments);
    try {
      activity.getFragmentManager().beginTransaction().add(fragment, "LXFilePicker")
          .commitAllowingStateLoss();
    } catch (RuntimeException e) {
      LXFilePicker.sendResult(request, target, callback, "");
    }
  }
}
