/*
 * Fills SubcategoryView's title field from the children of that view and nulls it on unbind; a
 * repeated unbind throws.
 */
package com.welsabex.android.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsabex.android.R;

public class SubcategoryView_ViewBinding implements Unbinder {
  private SubcategoryView target;

  @UiThread
  public SubcategoryView_ViewBinding(SubcategoryView target) {
    // The view binds against itself, so R.id.title must be among its own inflated children.
    this(target, target);
  }

  @UiThread
  public SubcategoryView_ViewBinding(SubcategoryView target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubcategoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
