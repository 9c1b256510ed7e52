/*
 * Connects a pull-to-refresh layout to a page list. A pull calls pageList.refresh unless the
 * device is offline. An observer on the list drives the spinner from load events: it appears for a
 * network reload over existing content and disappears when a reload ends or fails. The layout
 * starts disabled in onBind and is enabled only after a reload ends with a non-empty adapter.
 */
package com.kwad.sdk.lib.list.binding;

import com.kwad.components.ct.refreshview.RefreshLayout;
import com.kwad.sdk.lib.list.presenter.ContextPresenter;
import com.kwad.sdk.lib.list.presenter.PresenterContext;
import com.kwad.sdk.lib.pagelist.ListObserver;
import com.kwad.sdk.lib.pagelist.ListObserverAdapter;
import com.kwad.sdk.lib.pagelist.PageList;
import com.kwad.sdk.lib.widget.recycler.RecyclerAdapter;
import com.kwad.sdk.utils.NetworkUtil;
import com.kwad.sdk.utils.ToastUtil;

public final class RefreshPresenter<MODEL, CallerContext extends PresenterContext<?, MODEL>>
    extends ContextPresenter<MODEL, CallerContext> {

  private RefreshLayout refreshLayout;
  private PageList<?, MODEL> pageList;
  private RecyclerAdapter<MODEL, ?> adapter;

  private final RefreshLayout.OnRefreshListener refreshListener = new RefreshLayout.OnRefreshListener() {
    @Override
    public final void onRefresh() {
      if (!NetworkUtil.isNetworkConnected(getContext())) {
        ToastUtil.showNetworkError(getContext());
        // When offline, the spinner started by the pull is stopped here, since no load events
        // follow to stop it.
        refreshLayout.setRefreshing(false);
        return;
      }
      pageList.refresh();
    }
  };

  private ListObserver observer = new ListObserverAdapter() {

    @Override
    public final void onLoadStart(boolean reloading, boolean fromCache) {
      // A reload served from cache, or a reload of an empty adapter, shows no spinner.
      if (reloading && !adapter.isEmpty() && !fromCache) {
        refreshLayout.setRefreshing(true);
      }
    }

    @Override
    public final void onLoadEnd(boolean reloading, boolean fromCache) {
      if (reloading) {
        // Pull-to-refresh stays disabled until a reload leaves content, and this presenter never
        // disables it again.
        if (!adapter.isEmpty()) {
          refreshLayout.setEnabled(true);
        }
        refreshLayout.setRefreshing(false);
      }
    }

    @Override
    public final void onError(boolean reloading, int errorCode, String errorMsg) {
      if (reloading) {
        refreshLayout.setRefreshing(false);
      }
    }
  };

  @Override
  public final void onBind() {
    super.onBind();
    refreshLayout = callerContext.refreshLayout;
    pageList = callerContext.pageList;
    adapter = callerContext.adapter;

    // Disabled at bind time, so an empty list cannot be pulled before its first load ends.
    refreshLayout.setEnabled(false);
    refreshLayout.setNestedScrollingEnabled(true);
    refreshLayout.setOnRefreshListener(refreshListener);
    pageList.addObserver(observer);
  }

  @Override
  public final void onUnbind() {
    super.onUnbind();
    // Both the listener and the observer are detached, so later pulls and load events no longer
    // reach this presenter.
    refreshLayout.setOnRefreshListener(null);
    pageList.removeObserver(observer);
  }
}
