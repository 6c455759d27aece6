/*
 * Binds ActivityCharteredTripEnd's view fields by id and routes debounced clicks on e_next to its
 * no-argument onViewClicked. unbind nulls those fields and detaches the listener, and it throws if
 * called a second time.
 */
package com.melvolor.leahy.driver.work.chartered;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvolor.leahy.driver.R;

public class ActivityCharteredTripEnd_ViewBinding implements Unbinder {
  private ActivityCharteredTripEnd target;

  private View eNextView;

  @UiThread
  public ActivityCharteredTripEnd_ViewBinding(ActivityCharteredTripEnd target) {
    // The decor view is the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCharteredTripEnd_ViewBinding(final ActivityCharteredTripEnd target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or has the wrong type, so the layout needs all six
    // views plus e_next.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.eMoney = Utils.findRequiredViewAsType(source, R.id.e_money, "field 'eMoney'", TextView.class);
    target.eStart = Utils.findRequiredViewAsType(source, R.id.e_start, "field 'eStart'", TextView.class);
    target.eEnd = Utils.findRequiredViewAsType(source, R.id.e_end, "field 'eEnd'", TextView.class);
    target.circleYellow = Utils.findRequiredViewAsType(source, R.id.circle_yellow, "field 'circleYellow'", ImageView.class);
    target.eLine = Utils.findRequiredViewAsType(source, R.id.e_line, "field 'eLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.e_next, "method 'onViewClicked'");
    eNextView = view;
    // The debounced listener ignores a repeat tap on next until the earlier click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the activity's handler takes no parameter.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCharteredTripEnd target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.eMoney = null;
    target.eStart = null;
    target.eEnd = null;
    target.circleYellow = null;
    target.eLine = null;

    // Detaching the listener stops the view from holding a reference to the activity.
    eNextView.setOnClickListener(null);
    eNextView = null;
  }
}
