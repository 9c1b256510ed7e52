/*
 * Loads pages of a list from the network, one request at a time, and merges each result into the
 * inherited item list. loadNextPage takes a request from createRequest or, on a reload, may use a
 * prefetched page. Results are posted to the main thread, parsed by the subclass and appended,
 * with the items cleared first on a reload. refresh marks the list invalidated so the next load
 * replaces its content. The loading, hasMore and invalidated flags prevent overlapping loads, and
 * observers receive start, end and error events.
 */
package com.kwad.sdk.lib.pagelist;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestListener;
import com.kwad.sdk.core.network.RequestManager;
import com.kwad.sdk.core.response.model.BaseResultData;
import com.kwad.sdk.utils.SafeRunnable;

import java.util.List;

public abstract class BasePageList<MODEL, PAGE extends BaseResultData>
    extends AbstractModelList<PAGE, MODEL> {

  private PAGE lastPage;
  private boolean loading;
  private boolean hasMore;
  private boolean invalidated;
  private RequestManager<NetworkRequest, PAGE> pageRequest;
  /**
   * Results are handed over on the main looper, so item changes and observer callbacks run on the
   * main thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public final PAGE getPageParams() {
    return getLastPage();
  }

  @Override
  public final void release() {
    if (pageRequest != null) {
      // Cancels any pending request and drops every observer.
      pageRequest.cancel();
    }
    clearObservers();
  }

  private void clearObservers() {
    observerHub.clearObservers();
  }

  @Override
  public final boolean isHasMore() {
    return hasMore;
  }

  @Override
  public void refresh() {
    // A next-page load in flight is cancelled, so its page is not taken for the reload.
    if (loading && !isReloading()) {
      pageRequest.cancel();
      loading = false;
    }
    // Invalidation makes isReloading true, so the next load clears the items before appending,
    // even when a last page exists.
    invalidate();
    loadNextPage();
  }

  private void invalidate() {
    invalidated = true;
  }

  @Override
  public final void loadNextPage() {

    // Only one load runs at a time; calls made during a load are ignored, not queued.
    if (loading) {
      return;
    }

    // After the last page, only a refresh, which sets invalidated, can load again.
    if (!hasMore && !invalidated) {
      return;
    }

    loading = true;

    if (isReloading() && shouldUsePrefetch()) {
      PAGE cache = getPrefetchedPage();
      if (cache != null) {
        observerHub.notifyLoadStart(isReloading(), true);
        // The prefetched page is delivered on a later main-thread turn, so observers get
        // onLoadStart before onLoadEnd.
        handler.post(new SafeRunnable() {
          @Override
          public final void doTask() {
            handlePageResult(cache, true);
          }
        });
        return;
      }
    }

    pageRequest = createRequest();
    // Without a request the list stops: hasMore is cleared and no events are sent.
    if (pageRequest == null) {
      hasMore = false;
      loading = false;
      invalidated = false;
      return;
    }

    // Results of a request that refresh has cancelled are ignored.
    RequestManager<NetworkRequest, PAGE> current = pageRequest;
    observerHub.notifyLoadStart(isReloading(), false);
    pageRequest.request(new RequestListener<NetworkRequest, PAGE>() {
      @Override
      public final void onSuccess(NetworkRequest req, PAGE resultData) {
        handler.post(new SafeRunnable() {
          @Override
          public final void doTask() {
            if (pageRequest == current) {
              handlePageResult(resultData, false);
            }
          }
        });
      }

      @Override
      public final void onError(NetworkRequest req, int errorCode, String errorMsg) {
        handler.post(new SafeRunnable() {
          @Override
          public final void doTask() {
            if (pageRequest == current) {
              handleError(errorCode, errorMsg);
            }
          }
        });
      }
    });
  }

  /**
   * Example: the first load has a null lastPage, so it counts as a reload; after a refresh,
   * invalidated stays true until the result or error arrives.
   */
  private boolean isReloading() {
    return lastPage == null || invalidated;
  }

  /**
   * True while a refresh is pending and the earlier page is still held.
   */
  public final boolean hasCache() {
    return lastPage != null && invalidated;
  }

  private PAGE getLastPage() {
    return lastPage;
  }

  private void handlePageResult(PAGE page, boolean fromCache) {
    boolean reloading = isReloading();
    hasMore = checkHasMore(page);
    // appendPage must run before lastPage and invalidated change, because it clears the items only
    // while isReloading still reports a reload.
    appendPage(page, items, fromCache);
    lastPage = page;
    observerHub.notifyLoadEnd(reloading, fromCache);
    // Flags are reset after notifyLoadEnd, so an observer that calls loadNextPage inside onLoadEnd
    // is ignored as still loading.
    loading = false;
    invalidated = false;
    pageRequest = null;
  }

  private void handleError(int errorCode, String errorMsg) {
    Logger.w("BasePageList", "onError: errorCode" + errorCode + "--errorMsg:" + errorMsg);
    boolean reloading = isReloading();
    // With the default shouldRetryOnError, a failed load leaves hasMore true, so loadNextPage may
    // try again.
    hasMore = shouldRetryOnError(errorCode);
    loading = false;
    invalidated = false;
    pageRequest = null;
    // Notifying after the flags are reset lets an observer start a new load from onError.
    observerHub.notifyError(reloading, errorCode, errorMsg);
  }

  private void appendPage(PAGE page, List<MODEL> items, boolean fromCache) {
    if (isReloading()) {
      items.clear();
    }
    List<MODEL> newItems = parsePage(page, fromCache);
    // A null parse result leaves the items unchanged, apart from the clear already done on a
    // reload.
    if (newItems == null) {
      return;
    }
    items.addAll(newItems);
  }

  protected abstract RequestManager<NetworkRequest, PAGE> createRequest();

  protected boolean shouldUsePrefetch() {
    return false;
  }

  protected PAGE getPrefetchedPage() {
    return null;
  }

  protected abstract List<MODEL> parsePage(PAGE page, boolean isCache);

  /**
   * By default more pages are always assumed, so loading ends only when createRequest returns
   * null.
   */
  protected boolean checkHasMore(PAGE page) {
    return true;
  }

  protected boolean shouldRetryOnError(int errorCode) {
    return true;
  }
}
