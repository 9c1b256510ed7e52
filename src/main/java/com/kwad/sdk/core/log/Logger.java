/*
 * A static helper that forwards a tag and a message to Android's Log.w.
 */
package com.kwad.sdk.core.log;

import android.util.Log;

public final class Logger {

  private Logger() {
  }

  public static void w(String tag, String msg) {
    Log.w(tag, msg);
  }
}
