package com.kwad.sdk.lib.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives the list its layout from the last loaded page.
 */
public interface PageLayoutProvider<PAGE> {

  /**
   * May return null for no decoration.
   */
  RecyclerView.ItemDecoration createItemDecoration(PAGE page);

  /**
   * The example returns a new LinearLayoutManager on every call.
   */
  RecyclerView.LayoutManager createLayoutManager(PAGE page);
}
