/*
 * Lets Unity pick a file with the system content chooser and returns the result through
 * UnitySendMessage. pick stores the request number as pending and runs a PickerLaunchTask on the
 * UI thread. A retained PickerFragment opens the chooser, hands a chosen URI to a FileResultTask
 * on a new thread, and reports other outcomes as an empty path through deliverResult and
 * sendResult. pendingRequest is shared across threads, and results for any request other than the
 * latest are dropped.
 */
package com.velladex;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.File;

import unnamed.FileResultTask;
import unnamed.NoActivityTask;
import unnamed.PickerLaunchTask;

public final class LXFilePicker {
  private static final int requestCode = 49321;
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Written by pick on the caller's thread and read on the UI and worker threads, hence volatile.
   */
  public static volatile int pendingRequest = 0;

  public static class PickerFragment extends Fragment {
    public static final int NONE = 0;
    public int request = NONE;
    /**
     * Set once a result has been sent or the fragment is found stale; it makes deliverResult run
     * at most once and lets onResume remove the fragment.
     */
    public boolean finished;
    /**
     * Set when background handling of a chosen URI starts, so a repeated result callback cannot
     * start a second worker.
     */
    public boolean started;

    public PickerFragment() {
    }

    public PickerFragment(int ignored) {
    }

    /**
     * Sends the path once, reading the Unity target and method from the "go" and "method"
     * arguments. It then removes the fragment, allowing state loss so removal still works after
     * the activity saved its state.
     */
    public final void deliverResult(String path) {
      if (finished) {
        return;
      } else {
        finished = true;
      }

      Bundle arguments = getArguments();
      String target = arguments.getString("go");
      String callback = arguments.getString("method");
      sendResult(request, target, callback, path);
      FragmentManager fragmentManager = getFragmentManager();
      if (fragmentManager != null) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
      }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Retaining the instance keeps request and the flags across configuration changes while the
      // chooser is open.
      setRetainInstance(true);

      Bundle arguments = getArguments();
      // A fragment with no arguments cannot report anything, so it is only marked finished and
      // removed in onResume.
      if (arguments == null) {
        finished = true;
        return;
      }
      request = arguments.getInt("request");
      // A newer pick has replaced this request, so the fragment is retired without opening a
      // chooser.
      if (request != pendingRequest) {
        finished = true;
        return;
      }
      // A restored fragment already launched its chooser, so it is not launched again.
      if (savedInstanceState != null) {
        return;
      }

      try {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(arguments.getString("mime"));
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select file"), LXFilePicker.requestCode);
      } catch (Exception ignored) {
        // If the chooser cannot be started, Unity receives an empty path.
        deliverResult("");
      }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Ignores other request codes and any result arriving after handling started or finished.
      if (requestCode != LXFilePicker.requestCode || started || finished) {
        return;
      }

      Context context = getActivity();
      Uri location = data == null ? null : data.getData();
      // Cancellation, a superseded request, a detached fragment or a missing URI all report an
      // empty path.
      if (request != pendingRequest || resultCode != Activity.RESULT_OK
          || context == null || location == null) {
        deliverResult("");
        return;
      }

      started = true;
      final Context applicationContext = context.getApplicationContext();
      new Thread(
          new FileResultTask(8, this, applicationContext, location), "LXFilePicker").start();
    }

    @Override
    public final void onResume() {
      super.onResume();
      // Removes fragments marked finished in onCreate or before a pause, since those paths did not
      // remove themselves.
      if (finished) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.remove(this);
          transaction.commitAllowingStateLoss();
        }
      }
    }
  }

  public static void pick(String target, String callback, String mime, int request) {
    // Set before the activity check, so any earlier request still in flight is ignored by
    // sendResult from this point on.
    pendingRequest = request;
    Activity activity = UnityPlayer.currentActivity;
    if (activity == null) {
      mainHandler.post(new NoActivityTask(target, callback, request, 1));
      return;
    }

    activity.runOnUiThread(new PickerLaunchTask(request, target, callback, mime, activity));
  }

  public static void sendResult(int request, String target, String callback, String path) {
    if (request != pendingRequest) {
      return;
    }
    // The message is the request number, a newline and the path. For example, request 7 with
    // "/a/b.png" sends "7\n/a/b.png", and a failure sends "7\n".
    UnityPlayer.UnitySendMessage(target, callback, request + "\n" + path);
  }

  /**
   * Returns the provider's display name reduced to its last path component, or null if the query
   * yields no row or column or throws.
   */
  public static String getDisplayName(Context context, Uri location) {
    try (Cursor cursor = context.getContentResolver().query(
        location, new String[] {MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
      if (cursor == null || !cursor.moveToFirst()) {
        return null;
      }
      int column = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
      if (column < 0) {
        return null;
      }
      String name = cursor.getString(column);
      // new File(name).getName() drops any directory part, so "dir/photo.jpg" becomes "photo.jpg".
      return name == null ? null : new File(name).getName();
    } catch (Exception ignored) {
      return null;
    }
  }
}
