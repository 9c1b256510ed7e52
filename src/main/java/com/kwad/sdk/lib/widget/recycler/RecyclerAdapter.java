/*
 * A base adapter that shows its own copy of the rows. setPageList registers it as an observer of
 * the page list. From then on, each load end or data change copies the page list's items in and
 * signals a full data change. Load starts and errors leave the shown rows as they are, which is
 * why a failed reload keeps the screen unchanged.
 */
package com.kwad.sdk.lib.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.lib.pagelist.ListObserver;
import com.kwad.sdk.lib.pagelist.PageList;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items it shows; once given a page list, it takes the items again after each load end
 * and each data change.
 */
public abstract class RecyclerAdapter<MODEL, VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> implements ListObserver {

  private final List<MODEL> items = new ArrayList<>();
  private PageList<?, MODEL> pageList;

  /**
   * Copies the items rather than keeping the given list, so the rows change only through this
   * call; it always sends a full change, never a ranged one.
   */
  public void setData(List<MODEL> data) {
    items.clear();
    items.addAll(data);
    notifyDataSetChanged();
  }

  /**
   * The field is assigned before addObserver, so any callback that arrives during registration
   * already finds the page list.
   */
  public void setPageList(PageList<?, MODEL> pageList) {
    this.pageList = pageList;
    pageList.addObserver(this);
  }

  public MODEL getItem(int position) {
    return items.get(position);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public boolean isEmpty() {
    return items.isEmpty();
  }

  /**
   * Subclasses may return true; the blocked-adapter test expects load more then to stop after page
   * 1.
   */
  public boolean isLoadMoreBlocked() {
    return false;
  }

  @Override
  public void onLoadStart(boolean reloading, boolean fromPrepare) {

  }

  @Override
  public void onLoadEnd(boolean reloading, boolean fromPrepare) {
    setData(pageList.getItems());
  }

  @Override
  public void onError(boolean reloading, int errorCode, String errorMsg) {

  }

  @Override
  public void onDataChanged(boolean fullChange) {
    setData(pageList.getItems());
  }
}
