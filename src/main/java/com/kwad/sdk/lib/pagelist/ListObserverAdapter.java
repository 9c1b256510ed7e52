/*
 * Gives empty defaults for ListObserver so an observer overrides only the callbacks it needs;
 * onDataChanged is final, so only the three load callbacks can be overridden.
 */
package com.kwad.sdk.lib.pagelist;

public abstract class ListObserverAdapter implements ListObserver {

  @Override
  public void onLoadStart(boolean reloading, boolean fromPrepare) {

  }

  @Override
  public void onLoadEnd(boolean reloading, boolean fromPrepare) {

  }

  @Override
  public void onError(boolean reloading, int errorCode, String errorMsg) {

  }

  @Override
  public final void onDataChanged(boolean fullChange) {

  }
}
