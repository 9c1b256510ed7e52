/*
 * Paged data source for list adapters: it loads or refreshes pages, reads and changes items, and
 * reports load events through ListObservable.
 */
package com.kwad.sdk.lib.pagelist;

import java.util.List;

/**
 * 提供给列表的数据源(分页)接口
 *
 * @param <PAGE>  分页信息(或者返回分页结果的结构)
 * @param <MODEL> 分页列表数据，作为adapter的数据源输入
 */
public interface PageList<PAGE, MODEL> extends ListObservable {

  PAGE getPageParams();

  boolean isHasMore();

  void loadNextPage();

  void refresh();

  boolean isEmpty();

  List<MODEL> getItems();

  void setItems(List<MODEL> items);

  List<MODEL> getDataList();

  boolean remove(MODEL item);

  void release();
}
