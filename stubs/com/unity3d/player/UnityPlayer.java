// Stands in for the Unity player's UnityPlayer (unity-classes.jar): the current activity and
// UnitySendMessage, which keeps each message it was sent so a run can read them.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
  public static Activity currentActivity;
  /** Each message as {gameObject, methodName, message}, oldest first. */
  public static final List<String[]> sent = new CopyOnWriteArrayList<>();

  public static void UnitySendMessage(String gameObject, String methodName, String message) {
    sent.add(new String[] {gameObject, methodName, message});
  }
}
