package unnamed;

import android.content.Context;
import android.net.Uri;

import com.velladex.LXFilePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Off the main thread (kind 8, the only kind), copies the picked content to a file in the cache
 * folder "LXFilePicker", named by its display name, then hands the file's path, or an empty path on
 * failure, to the fragment on the main thread.
 */
public final class FileResultTask implements Runnable {
  public final LXFilePicker.PickerFragment fragment;
  public final Context context;
  public final Uri location;

  public FileResultTask(int kind, LXFilePicker.PickerFragment fragment, Context context,
      Uri location) {
    this.fragment = fragment;
    this.context = context;
    this.location = location;
  }

  @Override
  public final void run() {
    String path;
    try {
      String name = LXFilePicker.getDisplayName(context, location);
      File folder = new File(context.getCacheDir(), "LXFilePicker");
      folder.mkdirs();
      File file = new File(folder, name != null && !name.isEmpty() ? name : "picked");
      try (InputStream input = context.getContentResolver().openInputStream(location);
           OutputStream output = new FileOutputStream(file)) {
        byte[] buffer = new byte[8192];
        for (int count; (count = input.read(buffer)) > 0; ) {
          output.write(buffer, 0, count);
        }
      }
      path = file.getAbsolutePath();
    } catch (Exception e) {
      path = "";
    }
    final String result = path;
    LXFilePicker.mainHandler.post(() -> fragment.deliverResult(result));
  }
}
