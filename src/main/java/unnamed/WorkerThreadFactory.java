package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the update-check worker thread (kind 0, the only kind).
 */
public final class WorkerThreadFactory implements ThreadFactory {
  public WorkerThreadFactory(int kind) {
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    Thread thread = new Thread(runnable, "LXAppUpdate");
    // A waiting check does not keep the process alive.
    thread.setDaemon(true);
    return thread;
  }
}
