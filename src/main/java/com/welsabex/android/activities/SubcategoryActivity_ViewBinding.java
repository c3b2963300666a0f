/*
 * Connects SubcategoryActivity's three view fields to the views with matching ids and clears them
 * again on unbind. The constructor looks the views up under a root view, and unbind drops both the
 * field references and the link to the activity.
 */
package com.welsabex.android.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsabex.android.R;

public class SubcategoryActivity_ViewBinding implements Unbinder {
  private SubcategoryActivity target;

  @UiThread
  public SubcategoryActivity_ViewBinding(SubcategoryActivity target) {
    // The window's decor view is used as the root, so the ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubcategoryActivity_ViewBinding(SubcategoryActivity target, View source) {
    this.target = target;

    // findRequiredView fails with an exception naming the field if the layout has no view with
    // this id.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.subcategoriesView = Utils.findRequiredViewAsType(source, R.id.subCategories, "field 'subcategoriesView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubcategoryActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.recyclerView = null;
    target.subcategoriesView = null;
  }
}
