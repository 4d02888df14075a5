// Stands in for Google Play's in-app updates (com.google.android.play:app-update): AppUpdateManager.
// The store lists storeVersionCode, 0 (nothing listed) unless a test sets it; an update is available
// only when that is newer than the installed version.
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppUpdateManager {
  public static int storeVersionCode;
  private final Context context;

  AppUpdateManager(Context context) {
    this.context = context;
  }

  public Task<AppUpdateInfo> getAppUpdateInfo() {
    try {
      int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      return Tasks.forResult(new AppUpdateInfo(storeVersionCode, storeVersionCode > installed));
    } catch (Exception e) {
      return Tasks.forException(e);
    }
  }
}
