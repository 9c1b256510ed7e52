/*
 * Robolectric tests that drive NumberListActivity end to end. start() runs the activity through
 * setup, idles the main looper so the first page arrives, and lays the RecyclerView out at a fixed
 * size so rows exist as child views. The tests then scroll, fire the refresh listener directly or
 * cut connectivity. They read row text and item counts from the RecyclerView and from the shared
 * page list.
 */
package com.kwad.sdk.lib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kwad.components.ct.refreshview.RefreshLayout;
import com.kwad.sdk.R;
import com.kwad.sdk.lib.pagelist.ListObserverAdapter;
import com.kwad.sdk.lib.pagelist.PageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NumberListActivityTest {

  private ActivityController<NumberListActivity> controller;
  private NumberListActivity activity;
  private RecyclerView recyclerView;
  private RefreshLayout refreshLayout;
  /**
   * The activity's page list, taken from the shared context so tests can check and edit its items.
   */
  private PageList<NumberListActivity.NumberPage, String> pageList;

  private void start() {
    controller = Robolectric.buildActivity(NumberListActivity.class).setup();
    activity = controller.get();
    recyclerView = activity.context.recyclerView;
    refreshLayout = activity.context.refreshLayout;
    pageList = activity.context.pageList;
    layout();
  }

  /**
   * Idles the main looper first so that posted load results are delivered, then measures and lays
   * out at 480 by 800, because RecyclerView creates child views only during layout.
   */
  private void layout() {
    shadowOf(Looper.getMainLooper()).idle();
    recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    recyclerView.layout(0, 0, 480, 800);
  }

  /**
   * The index counts child views currently laid out on screen, not adapter positions.
   */
  private String row(int child) {
    return ((TextView) recyclerView.getChildAt(child)).getText().toString();
  }

  private void scrollToEnd() {
    // A distance far beyond the content moves to the last row; layout() then delivers any load
    // that the scroll started.
    recyclerView.scrollBy(0, 100000);
    layout();
  }

  /**
   * Reads SwipeRefreshLayout's private listener field by reflection, so a test can fire a pull
   * without a touch gesture and can check that the listener is cleared after destroy.
   */
  private SwipeRefreshLayout.OnRefreshListener refreshListener() throws Exception {
    Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
    field.setAccessible(true);
    return (SwipeRefreshLayout.OnRefreshListener) field.get(refreshLayout);
  }

  private void goOffline() {
    // With no active network, NetworkUtil reports offline, and NumberPageList answers each request
    // with error -1.
    shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
  }

  @Test
  public void showsFirstPageThroughWrapperAdapter() {
    start();
    // The RecyclerView holds the wrapper, not the NumberAdapter.
    assertSame(activity.context.wrapperAdapter, recyclerView.getAdapter());
    assertTrue(recyclerView.getLayoutManager() instanceof LinearLayoutManager);
    // Only page 1 has loaded, so there are 20 items.
    assertEquals(NumberListActivity.PAGE_SIZE, recyclerView.getAdapter().getItemCount());
    assertEquals("Row 1", row(0));
  }

  @Test
  public void layoutManagerIsSetAtBindOrLazilyAtFirstLoadEnd() {
    // create() alone runs onCreate; in the default mode the layout manager exists before any load
    // has ended.
    assertNotNull(Robolectric.buildActivity(NumberListActivity.class).create().get().context.recyclerView.getLayoutManager());

    NumberListActivity lazy = Robolectric.buildActivity(NumberListActivity.class,
        new Intent().putExtra(NumberListActivity.EXTRA_LAZY, true)).create().get();
    // In lazy mode there is none until idling the main looper delivers the first load end.
    assertNull(lazy.context.recyclerView.getLayoutManager());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(lazy.context.recyclerView.getLayoutManager() instanceof LinearLayoutManager);
  }

  @Test
  public void scrollingForwardLoadsNextPagesUntilTheLast() {
    start();
    // Goes to the last row of page 1 and back 10 pixels; the test expects no next page yet.
    recyclerView.scrollToPosition(NumberListActivity.PAGE_SIZE - 1);
    layout();
    recyclerView.scrollBy(0, -10);
    layout();
    assertEquals(NumberListActivity.PAGE_SIZE, pageList.getItems().size());

    // Scrolling forward by the same 10 pixels is expected to load page 2, doubling the count to
    // 40.
    recyclerView.scrollBy(0, 10);
    layout();
    assertEquals(2 * NumberListActivity.PAGE_SIZE, recyclerView.getAdapter().getItemCount());
    scrollToEnd();
    assertEquals("Row 40", row(recyclerView.getChildCount() - 1));

    // Page 3 is the last: scrolling to its end asks for nothing more.
    scrollToEnd();
    // After these runs the last child shows Row 60, and the page list holds 3 * 20 items.
    scrollToEnd();
    assertEquals("Row 60", row(recyclerView.getChildCount() - 1));
    assertEquals(NumberListActivity.PAGE_COUNT * NumberListActivity.PAGE_SIZE, pageList.getItems().size());
  }

  @Test
  public void blockedAdapterStopsLoadMore() {
    start();
    // LoadMorePresenter reads the adapter at bind: bind it again with one that blocks.
    activity.presenters.get(1).unbind();
    // Only the load-more presenter sees this adapter; the wrapper still shows the original one, so
    // the rows stay on screen.
    activity.context.adapter = new NumberListActivity.NumberAdapter() {
      @Override
      public boolean isLoadMoreBlocked() {
        return true;
      }
    };
    activity.presenters.get(1).bind(activity.context);

    // Only page 1 stays loaded, because the block held back the next page.
    scrollToEnd();
    assertEquals(NumberListActivity.PAGE_SIZE, pageList.getItems().size());
  }

  @Test
  public void pullReloadsFirstPageAndSpinnerFollowsTheLoad() throws Exception {
    // Right after create, before the first load is delivered, pull to refresh is expected to be
    // disabled.
    assertFalse(Robolectric.buildActivity(NumberListActivity.class).create().get().context.refreshLayout.isEnabled());
    start();
    assertTrue(refreshLayout.isEnabled());
    // Loads page 2 first, so the reload can be seen dropping back to one page.
    scrollToEnd();
    assertEquals(2 * NumberListActivity.PAGE_SIZE, pageList.getItems().size());

    // The spinner turns on as the reload starts and off once the looper delivers it; the rows drop
    // back to page 1's 20.
    refreshListener().onRefresh();
    assertTrue(refreshLayout.isRefreshing());
    layout();
    assertFalse(refreshLayout.isRefreshing());
    assertEquals(NumberListActivity.PAGE_SIZE, recyclerView.getAdapter().getItemCount());

    // A reload that fails stops the spinner and keeps the rows.
    goOffline();
    // Calling refresh directly, unlike an offline pull, starts the load, and then the request
    // itself fails with -1.
    pageList.refresh();
    assertTrue(refreshLayout.isRefreshing());
    layout();
    assertFalse(refreshLayout.isRefreshing());
    assertEquals(NumberListActivity.PAGE_SIZE, recyclerView.getAdapter().getItemCount());

    // Destroy is expected to clear the refresh listener.
    controller.destroy();
    assertNull(refreshListener());
  }

  @Test
  public void pullOfflineShowsToastAndSendsNoRequest() throws Exception {
    start();
    // A one-slot array, so the anonymous observer can change the count it shares with the test.
    int[] starts = {0};
    pageList.addObserver(new ListObserverAdapter() {
      @Override
      public void onLoadStart(boolean reloading, boolean fromPrepare) {
        starts[0]++;
      }
    });
    goOffline();
    // Turns the spinner on by hand, as a pull gesture would, so the test can check that it is
    // turned off again.
    refreshLayout.setRefreshing(true);
    refreshListener().onRefresh();
    layout();
    assertFalse(refreshLayout.isRefreshing());
    // No load starts at all; the offline pull gets only the toast.
    assertEquals(0, starts[0]);
    assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void editsThroughThePageListShowOnScreen() {
    start();
    // Each edit reaches the screen through onDataChanged, then RecyclerAdapter.setData, then the
    // wrapper's observer.
    pageList.remove("Row 1");
    layout();
    assertEquals("Row 2", row(0));

    // Replacing all items leaves a single child on screen.
    pageList.setItems(Arrays.asList("only"));
    layout();
    assertEquals(1, recyclerView.getChildCount());
    assertEquals("only", row(0));
  }
}
