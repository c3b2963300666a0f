/*
 * Connects SettingsFragment's about text, bottom sheet and two switches to views in its layout. It
 * also routes clicks on four rows to the fragment's onClick through debouncing listeners. The row
 * views are kept only so that unbind can remove their listeners again. unbind clears the fragment
 * fields and those listeners, and it may run only once.
 */
package com.welsabex.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.welsabex.android.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Saved solely so unbind can detach this row's click listener.
   */
  private View myShabaamsView;

  private View inviteView;

  private View feedbackView;

  private View rateView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // This one local variable is reused for each of the four clickable rows.
    View view;
    target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", TextView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottomsheet, "field 'bottomSheet'", BottomSheetLayout.class);
    target.animatedGifs = Utils.findRequiredViewAsType(source, R.id.animatedGifs, "field 'animatedGifs'", SwitchCompat.class);
    target.pushNotifications = Utils.findRequiredViewAsType(source, R.id.notificationsToggle, "field 'pushNotifications'", SwitchCompat.class);
    // The lookup throws if the id is missing. The description string names the method only for
    // that error message.
    view = Utils.findRequiredView(source, R.id.myShabaams, "method 'onClick'");
    myShabaamsView = view;
    // The listener hands the clicked view to target.onClick. One fragment method therefore serves
    // all four rows and has to tell them apart from the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite, "method 'onClick'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate, "method 'onClick'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Clearing target right after this check makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.about = null;
    target.bottomSheet = null;
    target.animatedGifs = null;
    target.pushNotifications = null;

    // Each listener captures the fragment, so removing it stops the row views from keeping the
    // fragment reachable.
    myShabaamsView.setOnClickListener(null);
    myShabaamsView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    rateView.setOnClickListener(null);
    rateView = null;
  }
}
