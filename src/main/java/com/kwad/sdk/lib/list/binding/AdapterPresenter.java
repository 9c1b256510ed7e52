/*
 * Attaches a page list's items and a wrapper adapter to a RecyclerView, then installs the item
 * decoration and layout manager that a PageLayoutProvider builds from the list's page params.
 * Every collaborator is read from the shared PresenterContext in onBind. In eager mode the
 * RecyclerView is set up at bind time. In lazy mode an observer on the page list defers setup
 * until a load ends, so the provider receives the params of a loaded page.
 */
package com.kwad.sdk.lib.list.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.lib.list.PageLayoutProvider;
import com.kwad.sdk.lib.list.presenter.ContextPresenter;
import com.kwad.sdk.lib.list.presenter.PresenterContext;
import com.kwad.sdk.lib.pagelist.ListObserver;
import com.kwad.sdk.lib.pagelist.ListObserverAdapter;
import com.kwad.sdk.lib.pagelist.PageList;
import com.kwad.sdk.lib.widget.recycler.RecyclerAdapter;
import com.kwad.sdk.lib.widget.recycler.WrapperAdapter;

public final class AdapterPresenter<PAGE, MODEL, CallerContext extends PresenterContext<PAGE, MODEL>>
    extends ContextPresenter<MODEL, CallerContext> {

  private RecyclerAdapter<MODEL, ?> adapter;
  private RecyclerView recyclerView;
  private WrapperAdapter wrapperAdapter;
  private PageLayoutProvider<PAGE> layoutProvider;
  private PageList<PAGE, MODEL> pageList;
  private boolean lazyLoad;

  public AdapterPresenter(boolean lazyLoad) {
    this.lazyLoad = lazyLoad;
  }

  private ListObserver observer = new ListObserverAdapter() {

    @Override
    public final void onLoadEnd(boolean reloading, boolean fromCache) {
      // The null layout-manager check makes setup run once: later loads find the manager installed
      // by the first setup and do nothing.
      if (lazyLoad && recyclerView.getLayoutManager() == null) {
        setupRecyclerView();
      }
    }
  };

  @Override
  public final void onBind() {
    super.onBind();
    recyclerView = callerContext.recyclerView;
    pageList = callerContext.pageList;

    adapter = callerContext.adapter;
    wrapperAdapter = callerContext.wrapperAdapter;

    // With AbstractModelList, getItems hands the adapter a copy of the current items, not the live
    // list.
    adapter.setData(pageList.getItems());
    adapter.setPageList(callerContext.pageList);
    recyclerView.setAdapter(wrapperAdapter);

    layoutProvider = callerContext.layoutProvider;

    if (lazyLoad) {
      pageList.addObserver(observer);
    } else {
      setupRecyclerView();
    }
  }

  private void setupRecyclerView() {
    recyclerView.setItemAnimator(null);
    // Decoration and layout manager both come from getPageParams, which in BasePageList is the
    // last page received.
    RecyclerView.ItemDecoration itemDecoration = layoutProvider.createItemDecoration(pageList.getPageParams());
    if (itemDecoration != null) {
      recyclerView.addItemDecoration(itemDecoration);
    }

    RecyclerView.LayoutManager layoutManager = layoutProvider.createLayoutManager(pageList.getPageParams());
    recyclerView.setLayoutManager(layoutManager);

    // bindRecyclerView runs last, once the layout manager is in place.
    wrapperAdapter.bindRecyclerView(recyclerView);
  }

  @Override
  public final void onUnbind() {
    super.onUnbind();
    // The observer is registered only in lazy mode, so it is removed only in lazy mode.
    if (lazyLoad) {
      pageList.removeObserver(observer);
    }
  }
}
