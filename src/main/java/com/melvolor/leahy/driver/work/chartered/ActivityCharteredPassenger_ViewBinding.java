/*
 * Connects an ActivityCharteredPassenger to the views in its window. The constructor looks up each
 * required view by id, casts it to its declared type and stores it in the activity's field. It
 * also attaches debounced click listeners to the message and call views. Both listeners forward to
 * the same target.onViewClicked(View), so that method must tell the two apart by the view it
 * receives. unbind reverses every step and may run only once.
 */
package com.melvolor.leahy.driver.work.chartered;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.CircleImageView;
import com.melvolor.leahy.driver.ui.SlideToUnlock;

public class ActivityCharteredPassenger_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private ActivityCharteredPassenger target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View cMsgView;

  private View cCallView;

  @UiThread
  public ActivityCharteredPassenger_ViewBinding(ActivityCharteredPassenger target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCharteredPassenger_ViewBinding(final ActivityCharteredPassenger target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.cTime = Utils.findRequiredViewAsType(source, R.id.c_time, "field 'cTime'", TextView.class);
    target.cHead = Utils.findRequiredViewAsType(source, R.id.c_head, "field 'cHead'", CircleImageView.class);
    target.cPhone = Utils.findRequiredViewAsType(source, R.id.c_phone, "field 'cPhone'", TextView.class);
    // cStart and cEnd take the e_start and e_end ids rather than c_-prefixed ones, so the layout
    // must define those.
    target.cStart = Utils.findRequiredViewAsType(source, R.id.e_start, "field 'cStart'", TextView.class);
    target.cEnd = Utils.findRequiredViewAsType(source, R.id.e_end, "field 'cEnd'", TextView.class);
    target.cMsgHint = Utils.findRequiredViewAsType(source, R.id.c_msg_hint, "field 'cMsgHint'", TextView.class);
    target.mSlideToUnlock = Utils.findRequiredViewAsType(source, R.id.mSlideToUnlock, "field 'mSlideToUnlock'", SlideToUnlock.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.cLayout = Utils.findRequiredViewAsType(source, R.id.c_layout, "field 'cLayout'", LinearLayout.class);
    target.circleYellow = Utils.findRequiredViewAsType(source, R.id.circle_yellow, "field 'circleYellow'", ImageView.class);
    target.eLine = Utils.findRequiredViewAsType(source, R.id.e_line, "field 'eLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.c_msg, "method 'onViewClicked'");
    cMsgView = view;
    // A debounced listener ignores a repeat tap that arrives before the main thread has handled
    // the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_call, "method 'onViewClicked'");
    cCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCharteredPassenger target = this.target;
    // A second call throws instead of running again on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cTime = null;
    target.cHead = null;
    target.cPhone = null;
    target.cStart = null;
    target.cEnd = null;
    target.cMsgHint = null;
    target.mSlideToUnlock = null;
    target.mSmartRefreshLayout = null;
    target.cLayout = null;
    target.circleYellow = null;
    target.eLine = null;

    // Removing the listeners drops the anonymous classes that still reference the activity, so the
    // views no longer keep it alive.
    cMsgView.setOnClickListener(null);
    cMsgView = null;
    cCallView.setOnClickListener(null);
    cCallView = null;
  }
}
