/*
 * Robolectric tests of BasePageList's load rules through a TestPageList whose requests never
 * answer on their own. Each test keeps the last request's listener, answers or fails it by hand,
 * and then idles the main looper so the posted result reaches observers. A recording observer
 * turns every callback into a string. Each test checks the exact order of starts, ends, errors and
 * data changes, along with the items and the request and cancel counts.
 */
package com.kwad.sdk.lib.pagelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestListener;
import com.kwad.sdk.core.network.RequestManager;
import com.kwad.sdk.core.response.model.BaseResultData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePageListTest {

  /**
   * A canned page: its rows, and whether more pages follow, which checkHasMore returns.
   */
  static class Page extends BaseResultData {
    final List<String> rows;
    final boolean more;

    Page(boolean more, String... rows) {
      this.rows = Arrays.asList(rows);
      this.more = more;
    }
  }

  /** Keeps the listener of the last request, so the test answers it. */
  static class TestPageList extends BasePageList<String, Page> {
    RequestListener<NetworkRequest, Page> listener;
    /**
     * The number of request() calls actually made, used to tell whether a load was sent.
     */
    int requests;
    int cancels;
    /**
     * When true, createRequest returns null.
     */
    boolean noRequest;
    /**
     * Returned by shouldRetryOnError for every error code.
     */
    boolean retry = true;
    /**
     * When set, it is served as the prefetched page instead of sending a request.
     */
    Page prefetched;

    @Override
    protected RequestManager<NetworkRequest, Page> createRequest() {
      if (noRequest) {
        return null;
      }
      return new RequestManager<NetworkRequest, Page>() {
        @Override
        public void request(RequestListener<NetworkRequest, Page> l) {
          requests++;
          listener = l;
        }

        @Override
        public void cancel() {
          cancels++;
        }
      };
    }

    @Override
    protected List<String> parsePage(Page page, boolean isCache) {
      return page.rows;
    }

    @Override
    protected boolean checkHasMore(Page page) {
      return page.more;
    }

    @Override
    protected boolean shouldRetryOnError(int errorCode) {
      return retry;
    }

    @Override
    protected boolean shouldUsePrefetch() {
      return prefetched != null;
    }

    @Override
    protected Page getPrefetchedPage() {
      return prefetched;
    }
  }

  /**
   * A fresh instance per test, since JUnit creates a new test object for each test method.
   */
  private final TestPageList pageList = new TestPageList();
  private final List<String> events = new ArrayList<>();

  @Before
  public void observe() {
    pageList.addObserver(new ListObserver() {
      @Override
      public void onLoadStart(boolean reloading, boolean fromPrepare) {
        events.add("start " + reloading + " " + fromPrepare);
      }

      @Override
      public void onLoadEnd(boolean reloading, boolean fromPrepare) {
        events.add("end " + reloading + " " + fromPrepare);
      }

      @Override
      public void onError(boolean reloading, int errorCode, String errorMsg) {
        events.add("error " + reloading + " " + errorCode);
      }

      @Override
      public void onDataChanged(boolean fullChange) {
        events.add("changed " + fullChange);
      }
    });
  }

  /**
   * Answers the most recent request, then idles so the result is delivered.
   */
  private void answer(Page page) {
    pageList.listener.onSuccess(null, page);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void fail(int errorCode) {
    pageList.listener.onError(null, errorCode, "failed");
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void refreshLoadsFirstPageAndNextPagesAppendUntilNoMore() {
    // Before any refresh, a next-page load sends nothing.
    pageList.loadNextPage();
    assertEquals(0, pageList.requests);

    pageList.refresh();
    answer(new Page(true, "a", "b"));
    pageList.loadNextPage();
    answer(new Page(false, "c"));
    // The second page said there is no more, so this call sends nothing, leaving 2 requests in
    // all.
    pageList.loadNextPage();

    assertEquals(Arrays.asList("a", "b", "c"), pageList.getItems());
    assertEquals(2, pageList.requests);
    assertFalse(pageList.isHasMore());
    // Each event string shows reloading, then fromPrepare: the refresh is a reload, the next page
    // is not, and neither came from a prefetch.
    assertEquals(Arrays.asList("start true false", "end true false", "start false false", "end false false"), events);
  }

  @Test
  public void callsDuringLoadAreDropped() {
    // The first refresh is still unanswered, so both the next-page load and the second refresh are
    // dropped.
    pageList.refresh();
    pageList.loadNextPage();
    pageList.refresh();
    assertEquals(1, pageList.requests);
    assertEquals(Arrays.asList("start true false"), events);
  }

  @Test
  public void errorKeepsItemsAndRetryRuleDecidesNextLoad() {
    pageList.refresh();
    answer(new Page(true, "a"));
    // Request 2 fails with code 7, and the items from page 1 stay.
    pageList.loadNextPage();
    fail(7);
    assertEquals("error false 7", events.get(events.size() - 1));
    assertEquals(Arrays.asList("a"), pageList.getItems());

    // With retry on, loading again sends request 3. That request then fails with code 8 while
    // retry is off, and the following load sends nothing, so the count stays at 3.
    pageList.loadNextPage();
    assertEquals(3, pageList.requests);
    pageList.retry = false;
    fail(8);
    pageList.loadNextPage();
    assertEquals(3, pageList.requests);
  }

  @Test
  public void refreshDuringNextPageLoadCancelsItAndReloads() {
    pageList.refresh();
    answer(new Page(true, "a"));
    pageList.loadNextPage();
    // Kept so the cancelled request can be answered late.
    RequestListener<NetworkRequest, Page> nextPage = pageList.listener;
    // A refresh during a next-page load cancels that load, giving 1 cancel, and sends request 3.
    pageList.refresh();
    assertEquals(1, pageList.cancels);
    assertEquals(3, pageList.requests);
    answer(new Page(true, "new a"));
    // The cancelled request's late answer is ignored: only the reload's row remains, and the last
    // event is still the reload's end.
    nextPage.onSuccess(null, new Page(true, "b"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("new a"), pageList.getItems());
    assertEquals("end true false", events.get(events.size() - 1));
  }

  @Test
  public void nullRequestEndsPagingWithoutCallback() {
    pageList.noRequest = true;
    // A null request sends nothing. Afterwards has-more is false, so the next-page load also sends
    // nothing, and no observer hears any event.
    pageList.refresh();
    pageList.noRequest = false;
    pageList.loadNextPage();
    assertFalse(pageList.isHasMore());
    assertEquals(0, pageList.requests);
    assertTrue(events.isEmpty());
  }

  @Test
  public void prefetchedPageServesReloadFromCache() {
    pageList.prefetched = new Page(true, "cached");
    // The prefetched reload has fromPrepare true; its start is reported at once, and its end only
    // after the looper idles.
    pageList.refresh();
    assertEquals(Arrays.asList("start true true"), events);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("cached"), pageList.getItems());
    assertEquals("end true true", events.get(1));
    assertEquals(0, pageList.requests);
  }

  @Test
  public void refreshAfterLastPageReplacesItems() {
    pageList.refresh();
    answer(new Page(false, "a", "b"));
    // A page with no more does not block a refresh; during the refresh hasCache() is true, which
    // makes NumberPageList ask for page 1.
    pageList.refresh();
    assertTrue(pageList.hasCache());
    answer(new Page(false, "c"));
    assertEquals(Arrays.asList("c"), pageList.getItems());
    assertEquals("end true false", events.get(events.size() - 1));
  }

  @Test
  public void releaseCancelsAndLaterResultsReachNoObserver() {
    pageList.refresh();
    // Release cancels the pending request, and the answer that follows reaches no observer.
    pageList.release();
    answer(new Page(true, "a"));
    assertEquals(1, pageList.cancels);
    assertEquals(Arrays.asList("start true false"), events);
  }

  @Test
  public void editsNotifyObservers() {
    // setItems reports a full change and a successful remove a partial one; a remove that misses
    // returns false and sends no event.
    pageList.setItems(Arrays.asList("x", "y"));
    assertTrue(pageList.remove("x"));
    assertFalse(pageList.remove("missing"));
    assertEquals(Arrays.asList("y"), pageList.getItems());
    assertEquals(Arrays.asList("changed true", "changed false"), events);
  }
}
