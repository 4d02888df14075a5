// Stands in for the Unity player's UnityPlayerActivity (unity-classes.jar): as it starts it becomes
// the current activity and passes the "unity" intent extra through updateUnityCommandLineArguments,
// keeping the result in that extra as the command line the player starts with.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
  protected String updateUnityCommandLineArguments(String cmdLine) {
    return cmdLine;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getIntent().putExtra("unity", updateUnityCommandLineArguments(getIntent().getStringExtra("unity")));
    UnityPlayer.currentActivity = this;
  }
}
