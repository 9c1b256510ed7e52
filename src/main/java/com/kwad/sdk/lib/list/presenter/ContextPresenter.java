/*
 * Gives presenters a typed PresenterContext, cast in onBind; subclasses read callerContext only
 * after calling super.onBind.
 */
package com.kwad.sdk.lib.list.presenter;

import com.kwad.sdk.mvp.Presenter;

public class ContextPresenter<MODEL, CallerContext extends PresenterContext<?, MODEL>> extends Presenter {

  public CallerContext callerContext;

  @Override
  public void onBind() {
    super.onBind();
    callerContext = (CallerContext) getCallerContext();
  }
}
