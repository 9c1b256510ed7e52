package com.kwad.sdk.lib.pagelist;

/**
 * 监听PageList接口
 */
public interface ListObserver {

  /**
   * 开始加载时回调
   * 注意，缓存数据的加载也会回调，此时 fromPrepare = true
   *
   * @param fromPrepare 是否为缓存数据的回调
   */
  void onLoadStart(boolean reloading, boolean fromPrepare);

  /**
   * 加载结束时回调
   * 注意，缓存数据的加载也会回调，此时 fromPrepare = true
   *
   * @param fromPrepare 是否为缓存数据的回调
   */
  void onLoadEnd(boolean reloading, boolean fromPrepare);

  /**
   * 加载错误回调
   */
  void onError(boolean reloading, int errorCode, String errorMsg);

  /**
   * 数据结构变化时调用
   */
  void onDataChanged(boolean fullChange);
}
