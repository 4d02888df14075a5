// Stands in for Google Play services' Tasks (play-services-tasks): finished tasks and a blocking
// await for worker threads.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
  public static <TResult> Task<TResult> forResult(TResult result) {
    return new Task<>(result, null);
  }

  public static <TResult> Task<TResult> forException(Exception exception) {
    return new Task<>(null, exception);
  }

  public static <TResult> TResult await(Task<TResult> task) throws ExecutionException {
    if (task.exception != null) {
      throw new ExecutionException(task.exception);
    }
    return task.result;
  }
}
