package unnamed;

import android.util.Log;

/**
 * Reports an invalid state and returns; the caller then gives up.
 */
public final class StateErrorReporter {
  public static void report(String message) {
    Log.e("Velladex", "Invalid state: " + message);
  }
}
