/*
 * The callback pair that delivers one page, or an error code with its message.
 */
package com.kwad.sdk.core.network;

public interface RequestListener<R, T> {

  void onSuccess(R request, T resultData);

  void onError(R request, int errorCode, String errorMsg);
}
