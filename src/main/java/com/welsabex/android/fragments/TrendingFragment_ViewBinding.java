/*
 * Sets TrendingFragment's recyclerView, loadingView and giphyLogo fields to views in the inflated
 * layout, and sets them back to null on unbind. loadingView is looked up as a plain View, so any
 * view type is accepted for it. The other two fields need matching types.
 */
package com.welsabex.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsabex.android.R;

public class TrendingFragment_ViewBinding implements Unbinder {
  private TrendingFragment target;

  @UiThread
  public TrendingFragment_ViewBinding(TrendingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.giphyLogo = Utils.findRequiredViewAsType(source, R.id.giphy, "field 'giphyLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingFragment target = this.target;
    // Since target is cleared right after this check, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingView = null;
    target.giphyLogo = null;
  }
}
