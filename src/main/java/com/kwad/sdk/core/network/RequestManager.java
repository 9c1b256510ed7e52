package com.kwad.sdk.core.network;

/**
 * One request, answered through the listener; the caller's page list creates it.
 */
public interface RequestManager<R, T> {

  void request(RequestListener<R, T> listener);

  /**
   * The tests count calls to cancel when a refresh replaces a next-page load and on release.
   */
  void cancel();
}
