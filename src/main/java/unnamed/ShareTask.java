package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velladex.LXShareProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Kind 1 shares the file at path: unless copied, a worker thread first copies it into
 * <external files>/Shared/ under its display name and posts the task again, copied, to the UI
 * thread; there the file goes out through a send chooser as a content URI that LXShareProvider
 * serves under the authority the manifest declares.
 */
public final class ShareTask implements Runnable {
  public final int kind;
  public final String path;
  public final Activity activity;
  public final String displayName;
  public final String mime;
  public final boolean copied;

  public ShareTask(int kind, String path, Activity activity, String displayName, String mime,
      boolean copied) {
    this.kind = kind;
    this.path = path;
    this.activity = activity;
    this.displayName = displayName;
    this.mime = mime;
    this.copied = copied;
  }

  @Override
  public final void run() {
    File source = new File(path);
    if (!copied) {
      new Thread(() -> {
        try {
          File folder = new File(activity.getExternalFilesDir(null), "Shared");
          folder.mkdirs();
          File shared = new File(folder, displayName == null || displayName.isEmpty()
              ? source.getName() : new File(displayName).getName());
          // A file already in place is shared as it is.
          if (!shared.getCanonicalPath().equals(source.getCanonicalPath())) {
            try (InputStream input = new FileInputStream(source);
                 OutputStream output = new FileOutputStream(shared)) {
              byte[] buffer = new byte[8192];
              for (int count; (count = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, count);
              }
            }
          }
          activity.runOnUiThread(
              new ShareTask(kind, shared.getPath(), activity, displayName, mime, true));
        } catch (Exception e) {
          Log.e("Velladex", "Share failed for " + path, e);
        }
      }, "LXShare").start();
      return;
    }
    try {
      String authority = activity.getPackageManager().getProviderInfo(
          new ComponentName(activity, LXShareProvider.class), 0).authority;
      Uri uri = new Uri.Builder().scheme("content").authority(authority)
          .appendPath(source.getName()).build();
      Intent send = new Intent(Intent.ACTION_SEND);
      send.setType(mime);
      send.putExtra(Intent.EXTRA_STREAM, uri);
      send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      activity.startActivity(Intent.createChooser(send, null));
    } catch (Exception e) {
      Log.e("Velladex", "Share failed for " + path, e);
    }
  }
}
