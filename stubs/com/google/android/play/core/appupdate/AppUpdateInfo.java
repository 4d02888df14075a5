// Stands in for Google Play's in-app updates (com.google.android.play:app-update): AppUpdateInfo.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
  private final int availableVersionCode;
  private final boolean available;

  AppUpdateInfo(int availableVersionCode, boolean available) {
    this.availableVersionCode = availableVersionCode;
    this.available = available;
  }

  public int availableVersionCode() {
    return availableVersionCode;
  }

  /** Both update types (0 flexible, 1 immediate) are allowed whenever an update is available. */
  public boolean isUpdateTypeAllowed(int appUpdateType) {
    return available && (appUpdateType == 0 || appUpdateType == 1);
  }
}
