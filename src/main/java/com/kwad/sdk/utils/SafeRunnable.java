package com.kwad.sdk.utils;

import android.util.Log;

import com.kwad.sdk.core.log.Logger;

/**
 * Runs doTask and logs what it throws instead of letting it reach the caller's thread.
 */
public abstract class SafeRunnable implements Runnable {

  @Override
  public final void run() {
    // Catches every Throwable, Errors included, so run never throws.
    try {
      doTask();
    } catch (Throwable e) {
      Logger.w("SafeRunnable", Log.getStackTraceString(e));
    }
  }

  public abstract void doTask();
}
