/*
 * Lets observers register for, and unregister from, list load and change events.
 */
package com.kwad.sdk.lib.pagelist;

public interface ListObservable {

  void addObserver(ListObserver observer);

  void removeObserver(ListObserver observer);
}
