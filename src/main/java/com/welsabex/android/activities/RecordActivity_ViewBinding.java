/*
 * Connects RecordActivity's view fields and click handler to the inflated layout. The constructor
 * looks up each required view in the given root, assigns it to the activity's field, and routes
 * taps on the video, record button, back button and loop-count layout to the single onClick
 * method. The clickable views are kept here so that unbind can detach their listeners after
 * clearing the fields.
 */
package com.welsabex.android.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.welsabex.android.R;

/**
 * Holds the target and the four clickable views between binding and unbind.
 */
public class RecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RecordActivity target;

  /**
   * The clickable views are kept apart from the activity's fields, since unbind nulls those fields
   * before it detaches the listeners.
   */
  private View videoViewClickView;

  private View loopCountLayoutClickView;

  private View recordButtonClickView;

  private View backClickView;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // Binds against the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.videoView, "field 'videoView' and method 'onClick'");
    target.videoView = Utils.castView(view, R.id.videoView, "field 'videoView'", VideoView.class);
    videoViewClickView = view;
    // The debouncing listener passes the clicked view to onClick, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.recordButton, "field 'recordButton' and method 'onClick'");
    target.recordButton = view;
    recordButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are only looked up and cast as needed.
    target.recordButtonAnimation = Utils.findRequiredView(source, R.id.recordButtonAnimation, "field 'recordButtonAnimation'");
    target.progress = Utils.findRequiredViewAsType(source, R.id.downloadProgress, "field 'progress'", ProgressBar.class);
    target.recordSlider = Utils.findRequiredView(source, R.id.recordSlider, "field 'recordSlider'");
    target.cursor = Utils.findRequiredView(source, R.id.recordSliderCursor, "field 'cursor'");
    target.previewSlider = Utils.findRequiredView(source, R.id.previewSlider, "field 'previewSlider'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.loopCountTextView = Utils.findRequiredViewAsType(source, R.id.loopCount, "field 'loopCountTextView'", TextView.class);
    target.loopSeekBar = Utils.findRequiredViewAsType(source, R.id.loopSeekBar, "field 'loopSeekBar'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.videoDuration, "field 'duration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loopCountLayout, "field 'loopCountLayout' and method 'onClick'");
    target.loopCountLayout = Utils.castView(view, R.id.loopCountLayout, "field 'loopCountLayout'", LinearLayout.class);
    loopCountLayoutClickView = view;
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
    RecordActivity target = this.target;
    // A second unbind throws rather than clearing an activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.recordButton = null;
    target.recordButtonAnimation = null;
    target.progress = null;
    target.recordSlider = null;
    target.cursor = null;
    target.previewSlider = null;
    target.loadingView = null;
    target.loopCountTextView = null;
    target.loopSeekBar = null;
    target.toolbar = null;
    target.back = null;
    target.toolbarTitle = null;
    target.duration = null;
    target.loopCountLayout = null;

    // Detaching listeners drops the anonymous classes' references to the activity.
    videoViewClickView.setOnClickListener(null);
    videoViewClickView = null;
    recordButtonClickView.setOnClickListener(null);
    recordButtonClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    loopCountLayoutClickView.setOnClickListener(null);
    loopCountLayoutClickView = null;
  }
}
