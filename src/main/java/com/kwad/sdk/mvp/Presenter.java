/*
 * A base presenter: create stores the root view, and bind stores the caller context and then runs
 * the onBind hook, so subclasses can read getCallerContext there. unbind only runs onUnbind.
 * getContext needs create to have run first, since it reads the root view.
 */
package com.kwad.sdk.mvp;

import android.content.Context;
import android.view.View;

/**
 * A unit of view logic: create(rootView) once, then bind(callerContext) and later unbind().
 */
public class Presenter {

  private View rootView;
  private Object callerContext;

  public final void create(View rootView) {
    this.rootView = rootView;
  }

  public final void bind(Object callerContext) {
    this.callerContext = callerContext;
    onBind();
  }

  public final void unbind() {
    onUnbind();
  }

  public void onBind() {
  }

  public void onUnbind() {
  }

  public final Object getCallerContext() {
    return callerContext;
  }

  public final Context getContext() {
    return rootView.getContext();
  }
}
