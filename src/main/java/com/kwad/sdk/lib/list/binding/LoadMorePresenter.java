/*
 * Starts loading the next page while the user scrolls a RecyclerView toward its end. A scroll
 * listener is registered in onBind and removed in onUnbind; it calls tryLoadMore when a drag
 * starts or the list moves forward. tryLoadMore asks the page list for more once the last laid-out
 * child is near the adapter's item count, unless the adapter blocks load-more.
 */
package com.kwad.sdk.lib.list.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.lib.list.presenter.ContextPresenter;
import com.kwad.sdk.lib.list.presenter.PresenterContext;
import com.kwad.sdk.lib.pagelist.PageList;
import com.kwad.sdk.lib.widget.recycler.RecyclerAdapter;

public final class LoadMorePresenter<MODEL, CallerContext extends PresenterContext<?, MODEL>> extends ContextPresenter<MODEL, CallerContext> {

  private PageList<?, MODEL> pageList;
  private RecyclerAdapter<MODEL, ?> adapter;
  private RecyclerView recyclerView;
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerview, int newState) {
      super.onScrollStateChanged(recyclerview, newState);
      // Checking at the start of a drag lets a list that already shows its end load more, even
      // when no scroll distance follows.
      if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
        tryLoadMore();
      }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerview, int dx, int dy) {
      super.onScrolled(recyclerview, dx, dy);
      // Only forward movement, with positive dx or dy, triggers a check; scrolling back toward the
      // start never loads.
      if (dx > 0 || dy > 0) {
        tryLoadMore();
      }
    }
  };

  @Override
  public final void onBind() {
    super.onBind();
    recyclerView = callerContext.recyclerView;
    pageList = callerContext.pageList;
    adapter = callerContext.adapter;
    recyclerView.addOnScrollListener(scrollListener);
  }

  @Override
  public final void onUnbind() {
    super.onUnbind();
    recyclerView.removeOnScrollListener(scrollListener);
  }

  public final void tryLoadMore() {
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    // Nothing is requested while no child is laid out or the page list holds no data, so the first
    // page must be loaded elsewhere.
    if (layoutManager.getChildCount() <= 0) {
      return;
    }
    if (!hasData()) {
      return;
    }

    // load the next page once the last attached child is within preloadOffset of the end
    int count = adapter.getItemCount();
    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutManager.getChildAt(layoutManager.getChildCount() - 1)
        .getLayoutParams();
    // Example: 20 adapter items and preloadOffset 3 give a threshold of 17, so loading starts once
    // the last attached child is at adapter position 17 or later. Repeated calls are absorbed by
    // the in-flight guard in BasePageList.loadNextPage.
    if (params.getViewAdapterPosition() >= count - callerContext.preloadOffset) {
      if (!adapter.isLoadMoreBlocked()) {
        pageList.loadNextPage();
      }
    }
  }

  private boolean hasData() {
    return pageList != null && pageList.getDataList() != null && !pageList.getDataList().isEmpty();
  }
}
