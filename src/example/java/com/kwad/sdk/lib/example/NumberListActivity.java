/*
 * Builds a pull-to-refresh container around a RecyclerView and fills one shared PresenterContext
 * with the views, the adapters, a layout provider and a page list. It then binds three presenters
 * to that context and starts the first load with refresh(). The page list answers each request at
 * once with a generated page of numbered rows, or with an error when the device is offline. The
 * adapter shows the page list's items after each load. onDestroy unbinds the presenters and
 * releases the page list.
 */
package com.kwad.sdk.lib.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.components.ct.refreshview.RefreshLayout;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestListener;
import com.kwad.sdk.core.network.RequestManager;
import com.kwad.sdk.core.response.model.BaseResultData;
import com.kwad.sdk.lib.list.PageLayoutProvider;
import com.kwad.sdk.lib.list.binding.AdapterPresenter;
import com.kwad.sdk.lib.list.binding.LoadMorePresenter;
import com.kwad.sdk.lib.list.binding.RefreshPresenter;
import com.kwad.sdk.lib.list.presenter.PresenterContext;
import com.kwad.sdk.lib.pagelist.BasePageList;
import com.kwad.sdk.lib.widget.recycler.RecyclerAdapter;
import com.kwad.sdk.lib.widget.recycler.WrapperAdapter;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The README's example: a paged list of numbered rows with load more on scroll and pull to
 * refresh. Its page list makes each page itself where an app would ask its server.
 */
public class NumberListActivity extends Activity {

  /**
   * With true, the layout manager is set when the first load ends instead of at bind.
   */
  public static final String EXTRA_LAZY = "lazy";
  /**
   * Rows per generated page: page n holds Row (n-1)*20+1 through Row n*20, so page 2 shows Row 21
   * to Row 40.
   */
  static final int PAGE_SIZE = 20;
  /**
   * Last page number: checkHasMore reports more only for pages 1 and 2, so at most 3 * 20 = 60
   * rows load.
   */
  static final int PAGE_COUNT = 3;

  /**
   * Filled completely before any presenter is bound, because bind hands this object to each
   * presenter's onBind.
   */
  final PresenterContext<NumberPage, String> context = new PresenterContext<>();
  /**
   * Kept so onDestroy unbinds the same instances; the tests reach the load-more presenter as
   * element 1.
   */
  List<Presenter> presenters;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RefreshLayout refreshLayout = new RefreshLayout(this);
    RecyclerView recyclerView = new RecyclerView(this);
    refreshLayout.addView(recyclerView);
    setContentView(refreshLayout);

    context.refreshLayout = refreshLayout;
    context.recyclerView = recyclerView;
    context.adapter = new NumberAdapter();
    context.wrapperAdapter = new WrapperAdapter(context.adapter);
    context.layoutProvider = new PageLayoutProvider<NumberPage>() {
      @Override
      public RecyclerView.ItemDecoration createItemDecoration(NumberPage page) {
        return null;
      }

      @Override
      public RecyclerView.LayoutManager createLayoutManager(NumberPage page) {
        return new LinearLayoutManager(NumberListActivity.this);
      }
    };
    context.preloadOffset = 5;
    // Given the activity so each request can check connectivity.
    context.pageList = new NumberPageList(this);

    // AdapterPresenter first: its adapter takes the items before RefreshPresenter reads them.
    presenters = Arrays.asList(new AdapterPresenter<>(getIntent().getBooleanExtra(EXTRA_LAZY, false)),
        new LoadMorePresenter<>(), new RefreshPresenter<>());
    // Each presenter takes the refresh layout as its root view, which getContext() later reads,
    // and then the shared context, in list order.
    for (Presenter presenter : presenters) {
      presenter.create(refreshLayout);
      presenter.bind(context);
    }
    // Runs after every presenter is bound. The tests find rows only after idling the main looper,
    // so the page reaches observers after onCreate returns.
    context.pageList.refresh();
  }

  @Override
  protected void onDestroy() {
    // Unbinds in the order the presenters were bound, then releases the page list;
    // BasePageListTest expects release to cancel a pending request and silence later results.
    for (Presenter presenter : presenters) {
      presenter.unbind();
    }
    context.pageList.release();
    super.onDestroy();
  }

  /**
   * One generated page, the result type a request delivers: its page number and its 20 row labels.
   */
  static class NumberPage extends BaseResultData {
    final int page;
    final List<String> rows = new ArrayList<>();

    NumberPage(int page) {
      this.page = page;
      // Example: for page 3, i = 1 gives Row 41 and i = 20 gives Row 60.
      for (int i = 1; i <= PAGE_SIZE; i++) {
        rows.add("Row " + ((page - 1) * PAGE_SIZE + i));
      }
    }
  }

  /**
   * A page list whose requests never leave the device: it builds the asked-for page locally, or
   * fails when there is no connection.
   */
  static class NumberPageList extends BasePageList<String, NumberPage> {
    private final Context context;

    NumberPageList(Context context) {
      this.context = context;
    }

    @Override
    protected RequestManager<NetworkRequest, NumberPage> createRequest() {
      // A reload asks for page 1 again; otherwise the page after the last one loaded.
      int page = getPageParams() == null || hasCache() ? 1 : getPageParams().page + 1;
      // Example: outside a reload, when getPageParams gives page 2, this request builds page 3.
      return new RequestManager<NetworkRequest, NumberPage>() {
        @Override
        public void request(RequestListener<NetworkRequest, NumberPage> listener) {
          // Answers synchronously inside request(). When offline it reports code -1, and the
          // pull-to-refresh test expects that failure to stop the spinner and keep the rows.
          if (NetworkUtil.isNetworkConnected(context)) {
            listener.onSuccess(null, new NumberPage(page));
          } else {
            listener.onError(null, -1, "network unavailable");
          }
        }

        // There is nothing to cancel, since request() has already answered by the time it returns.
        @Override
        public void cancel() {
        }
      };
    }

    @Override
    protected List<String> parsePage(NumberPage page, boolean isCache) {
      // Rows pass through unchanged, whether the page came from cache or from a request.
      return page.rows;
    }

    @Override
    protected boolean checkHasMore(NumberPage page) {
      // Pages 1 and 2 report more, and page 3 ends paging.
      return page.page < PAGE_COUNT;
    }
  }

  static class NumberAdapter extends RecyclerAdapter<String, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      TextView row = new TextView(parent.getContext());
      // Minimum height in pixels; the tests lay the list out 800 pixels tall, so 20 rows of at
      // least 48 take 960 or more and one page overflows the screen.
      row.setMinHeight(48);
      // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
      return new RecyclerView.ViewHolder(row) {
      };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((TextView) holder.itemView).setText(getItem(position));
    }
  }
}
