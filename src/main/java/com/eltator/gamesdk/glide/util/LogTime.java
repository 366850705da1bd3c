package com.eltator.gamesdk.glide.util;

import android.os.SystemClock;

/**
 * @describe　 glide 工具类
 **/
public final class LogTime {
  /**
   * This is 1e-6, which turns nanoseconds into milliseconds. For example, 2,500,000 ns gives 2.5
   * ms.
   */
  private static final double MILLIS_MULTIPLIER = 1d / Math.pow(10, 6);

  private LogTime() {
    // Utility class.
  }

  /**
   * Returns the current time in nanos from {@link SystemClock#elapsedRealtimeNanos}.
   */
  public static long getLogTime() {
    // This clock is monotonic and keeps counting in deep sleep, so changes to the wall clock do
    // not affect measured intervals.
    return SystemClock.elapsedRealtimeNanos();
  }

  /**
   * Returns the time elapsed in millis since startNanos was fetched using {@link #getLogTime}.
   */
  public static double getElapsedMillis(long startNanos) {
    return (getLogTime() - startNanos) * MILLIS_MULTIPLIER;
  }
}
