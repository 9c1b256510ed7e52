/*
 * Keeps a page list's items in memory and forwards observer registration to an ObserverHub that
 * subclasses also use for their events.
 */
package com.kwad.sdk.lib.pagelist;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractModelList<PAGE, MODEL> implements PageList<PAGE, MODEL> {
  public final List<MODEL> items = new ArrayList<>();

  protected final ObserverHub observerHub = new ObserverHub();

  @Override
  public final void addObserver(ListObserver observer) {
    observerHub.addObserver(observer);
  }

  @Override
  public final void removeObserver(ListObserver observer) {
    observerHub.removeObserver(observer);
  }

  @Override
  public final boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public List<MODEL> getDataList() {
    return items;
  }

  @Override
  public List<MODEL> getItems() {
    List<MODEL> out = new ArrayList<>(items.size());
    out.addAll(items);
    return out;
  }

  @Override
  public final boolean remove(MODEL item) {
    // Observers hear of a removal only when a matching item was found; only the first equal item
    // is removed.
    boolean ret = items.remove(item);
    if (ret) {
      observerHub.notifyDataChanged(false);
    }
    return ret;
  }

  @Override
  public final void setItems(List<MODEL> items) {
    // Replaces every item and sends a full-change notification, even when the new list is empty.
    this.items.clear();
    this.items.addAll(items);
    observerHub.notifyDataChanged(true);
  }

  public int getCount() {
    return items.size();
  }
}
