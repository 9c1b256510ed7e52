/*
 * Holds the objects shared by the list presenters: views, adapters, page list, layout provider and
 * settings. Presenters read these public fields in onBind, so they must be filled before binding.
 */
package com.kwad.sdk.lib.list.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.components.core.listener.ListListener;
import com.kwad.components.core.proxy.ServiceProxy;
import com.kwad.components.ct.refreshview.RefreshLayout;
import com.kwad.sdk.lib.list.PageLayoutProvider;
import com.kwad.sdk.lib.pagelist.PageList;
import com.kwad.sdk.lib.widget.recycler.RecyclerAdapter;
import com.kwad.sdk.lib.widget.recycler.WrapperAdapter;

import java.util.ArrayList;
import java.util.List;

public class PresenterContext<PAGE, MODEL> {
  public RecyclerView recyclerView;

  public RecyclerAdapter<MODEL, ?> adapter;
  public WrapperAdapter wrapperAdapter;

  /**
   * Number of trailing adapter positions at which LoadMorePresenter starts loading the next page.
   */
  public int preloadOffset;

  public PageLayoutProvider<PAGE> layoutProvider;

  public RefreshLayout refreshLayout;

  public PageList<PAGE, MODEL> pageList;

  public ServiceProxy serviceProxy;

  public List<ListListener> listeners = new ArrayList<>();

}
