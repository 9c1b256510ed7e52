/*
 * Shows a short toast with the network_error string; the offline-pull test checks for that text.
 */
package com.kwad.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.kwad.sdk.R;

public final class ToastUtil {

  private ToastUtil() {
  }

  public static void showNetworkError(Context context) {
    Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
  }
}
