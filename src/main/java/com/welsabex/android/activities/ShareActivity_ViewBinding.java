/*
 * Binds ShareActivity's video view and its save, instagram, facebook, share and reset buttons from
 * the window. Every button gets a DebouncingOnClickListener that forwards the clicked view to
 * target.onClick, where the id selects the action. Each button is also kept in its own field so
 * unbind can remove its listener after clearing the activity's fields.
 */
package com.welsabex.android.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.welsabex.android.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  /**
   * The click views are held here because save and share have no field on the activity, yet their
   * listeners must still be removed.
   */
  private View saveClickView;

  private View instagramClickView;

  private View facebookClickView;

  private View shareClickView;

  private View resetClickView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can reach it. They forward the view they receive,
   * and onClick's switch on its id decides the action.
   */
  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    saveClickView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
    // double tap does not save or share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram, "field 'instagram' and method 'onClick'");
    target.instagram = view;
    instagramClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook, "field 'facebook' and method 'onClick'");
    target.facebook = view;
    facebookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset, "field 'reset' and method 'onClick'");
    target.reset = view;
    resetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.instagram = null;
    target.facebook = null;
    target.reset = null;

    // Clearing the listeners releases the anonymous classes that hold target, so the views no
    // longer reach the activity.
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    instagramClickView.setOnClickListener(null);
    instagramClickView = null;
    facebookClickView.setOnClickListener(null);
    facebookClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    resetClickView.setOnClickListener(null);
    resetClickView = null;
  }
}
