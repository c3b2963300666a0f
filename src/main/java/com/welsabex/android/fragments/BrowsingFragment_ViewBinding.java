/*
 * Sets BrowsingFragment's recyclerView and giphyLogo fields to the matching views of the inflated
 * layout, and clears them on unbind. The constructor fails if either id is missing or has the
 * wrong view type.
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

public class BrowsingFragment_ViewBinding implements Unbinder {
  private BrowsingFragment target;

  @UiThread
  public BrowsingFragment_ViewBinding(BrowsingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.giphyLogo = Utils.findRequiredViewAsType(source, R.id.giphy, "field 'giphyLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowsingFragment target = this.target;
    // The target is set to null right after this check, so a second unbind on the same binding
    // throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.giphyLogo = null;
  }
}
