/*
 * Sets CategoryHeader's title field from the view's own children and clears it on unbind, which
 * throws if called a second time.
 */
package com.welsabex.android.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsabex.android.R;

public class CategoryHeader_ViewBinding implements Unbinder {
  private CategoryHeader target;

  @UiThread
  public CategoryHeader_ViewBinding(CategoryHeader target) {
    // The header is itself the source view, so the title is looked up inside it rather than in a
    // window.
    this(target, target);
  }

  @UiThread
  public CategoryHeader_ViewBinding(CategoryHeader target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
