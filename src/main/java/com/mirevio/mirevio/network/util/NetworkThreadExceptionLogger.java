package com.mirevio.mirevio.network.util;

import timber.log.Timber;

/**
 * A {@link Thread.UncaughtExceptionHandler} that logs uncaught exceptions together with
 * the thread name and thread group name.
 */
public final class NetworkThreadExceptionLogger implements Thread.UncaughtExceptionHandler {

  private static final NetworkThreadExceptionLogger sInstance = new NetworkThreadExceptionLogger();

  /**
   * Always returns the same shared instance, which holds no state.
   */
  public static NetworkThreadExceptionLogger create() {
    return sInstance;
  }

  private NetworkThreadExceptionLogger() {}

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    // Logs only, e.g. "worker-1\tmain". The exception is not passed on to any other handler.
    Timber.e(throwable, "%s\t%s", thread.getName(), thread.getThreadGroup().getName());
  }
}
