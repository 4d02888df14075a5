package unnamed;

import android.util.Log;

/**
 * Reports an invalid argument and returns; the caller then gives up.
 */
public final class ArgumentErrorReporter {
  public static void report(String message) {
    Log.e("Velladex", "Invalid argument: " + message);
  }
}
