/*
 * Keeps the registered ListObservers and broadcasts load start, load end, error and data-change
 * events to each of them in registration order.
 */
package com.kwad.sdk.lib.pagelist;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ObserverHub {

  /**
   * Copy-on-write storage lets an observer add or remove observers during a broadcast without
   * breaking the loop; such changes affect only later broadcasts.
   */
  private final List<ListObserver> mObservers = new CopyOnWriteArrayList<>();
  private boolean paused;

  public final void addObserver(ListObserver observer) {
    // Registering the same observer twice keeps a single entry, so it receives each event once.
    if (!mObservers.contains(observer)) {
      mObservers.add(observer);
    }
  }

  public final void removeObserver(ListObserver observer) {
    mObservers.remove(observer);
  }

  public final void clearObservers() {
    mObservers.clear();
  }

  public final void notifyLoadStart(boolean reloading, boolean fromCache) {
    for (ListObserver ob : mObservers) {
      ob.onLoadStart(reloading, fromCache);
    }
  }

  public final void notifyLoadEnd(boolean reloading, boolean fromCache) {
    for (ListObserver ob : mObservers) {
      ob.onLoadEnd(reloading, fromCache);
    }
  }

  public final void notifyError(boolean reloading, int errorCode, String errorMsg) {
    for (ListObserver ob : mObservers) {
      ob.onError(reloading, errorCode, errorMsg);
    }
  }

  public final void notifyDataChanged(boolean fullChange) {
    // Data-change events are dropped while paused is set; load and error events are not.
    if (paused) {
      return;
    }
    for (ListObserver ob : mObservers) {
      ob.onDataChanged(fullChange);
    }
  }


}
