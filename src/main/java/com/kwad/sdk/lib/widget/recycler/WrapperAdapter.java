/*
 * Wraps one RecyclerAdapter and answers every RecyclerView query by delegating to it at call time,
 * so item counts and view types always match the inner rows. After bindRecyclerView runs, an
 * observer on the inner adapter repeats each of the inner adapter's change notifications on the
 * wrapper. Through that observer, setData's full change reaches the RecyclerView that holds this
 * wrapper.
 */
package com.kwad.sdk.lib.widget.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter set on the RecyclerView: it delegates to the caller's RecyclerAdapter and, once
 * bound to the view, passes that adapter's change notifications on.
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
  /**
   * Guards against registering the observer twice, which RecyclerView's observable rejects with an
   * IllegalStateException.
   */
  private boolean bound;

  /**
   * Each callback re-announces the inner adapter's change on this wrapper, so its own observers,
   * such as the RecyclerView, update.
   */
  private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged() {
      notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      notifyItemMoved(fromPosition, toPosition);
    }
  };

  /**
   * The double cast widens through a wildcard, because the two parameterized types cannot be
   * converted to each other directly.
   */
  @SuppressWarnings("unchecked")
  public WrapperAdapter(RecyclerAdapter<?, ?> adapter) {
    this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) (RecyclerView.Adapter<?>) adapter;
  }

  /**
   * Only the first call registers the observer; until then, changes in the inner adapter are not
   * forwarded.
   */
  public void bindRecyclerView(RecyclerView recyclerView) {
    if (!bound) {
      adapter.registerAdapterDataObserver(observer);
      bound = true;
    }
  }

  @Override
  public int getItemCount() {
    return adapter.getItemCount();
  }

  @Override
  public int getItemViewType(int position) {
    return adapter.getItemViewType(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return adapter.onCreateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    adapter.onBindViewHolder(holder, position);
  }
}
