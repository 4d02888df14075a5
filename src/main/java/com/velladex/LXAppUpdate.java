/*
 * Starts app-update checks and store opening for Unity code. A check runs on a one-thread
 * background executor when a current Unity activity exists. Without one, a NoActivityTask is
 * posted to the main thread instead. Opening the store needs an activity and runs on that
 * activity's UI thread; with no activity it does nothing.
 */
package com.velladex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityTask;
import unnamed.NoActivityTask;
import unnamed.UpdateCheckTask;
import unnamed.UpdateListener;
import unnamed.WorkerThreadFactory;

public final class LXAppUpdate {
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Zero core threads, at most one worker and a one-slot queue: one check runs and one waits. A
   * third check arriving while both are taken evicts the waiting one, so the newest request is
   * kept. The worker ends after 30 idle seconds.
   */
  public static final ThreadPoolExecutor executor =
      new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<>(1),
          new WorkerThreadFactory(0), new ThreadPoolExecutor.DiscardOldestPolicy());
  public static long lastCheckMillis = -1;
  public static UpdateListener listener;

  public static void check(String channelName, String callback, int kind) {
    Activity activity = UnityPlayer.currentActivity;
    if (activity == null) {
      mainHandler.post(new NoActivityTask(channelName, callback, kind, 0));
      return;
    }
    // Only the application context is handed to the background task, so the task holds no
    // reference to the activity.
    executor.execute(
        new UpdateCheckTask(activity.getApplicationContext(), channelName, callback, kind));
  }

  public static void openStore() {
    Activity activity = UnityPlayer.currentActivity;
    if (activity == null) {
      return;
    }
    activity.runOnUiThread(new ActivityTask(activity, 13));
  }
}
