/*
 * A SwipeRefreshLayout subclass that adds no behavior; both constructors pass straight through,
 * the two-argument one for inflation with XML attributes.
 */
package com.kwad.components.ct.refreshview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh container around the list.
 */
public class RefreshLayout extends SwipeRefreshLayout {

  public RefreshLayout(Context context) {
    super(context);
  }

  public RefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
