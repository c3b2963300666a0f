/*
 * Assigns SearchActivity's four bound fields from its window and clears them on unbind. Each
 * lookup fails with an error naming the field when the layout lacks its id, so the layout must
 * define all four.
 */
package com.welsabex.android.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsabex.android.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    target.searchField = Utils.findRequiredViewAsType(source, R.id.searchField, "field 'searchField'", EditText.class);
    // loading is kept as a plain View, so unlike the other three no type is checked for it.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The target is dropped before the fields are cleared, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchField = null;
    target.loading = null;
    target.recyclerView = null;
  }
}
