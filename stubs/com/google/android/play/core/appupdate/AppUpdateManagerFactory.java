// Stands in for Google Play's in-app updates (com.google.android.play:app-update):
// AppUpdateManagerFactory.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
  public static AppUpdateManager create(Context context) {
    return new AppUpdateManager(context.getApplicationContext());
  }
}
