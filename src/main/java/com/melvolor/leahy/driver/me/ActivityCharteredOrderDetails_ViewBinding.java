/*
 * Links the details screen's views to the eleven view fields of ActivityCharteredOrderDetails.
 * Each field is looked up by id under a root view, and binding fails at once if an id is missing
 * or a view has the wrong type. It sets no click listeners. unbind nulls each field and may run
 * only once.
 */
package com.melvolor.leahy.driver.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.MyScrollView;
import com.willy.ratingbar.RotationRatingBar;

public class ActivityCharteredOrderDetails_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ActivityCharteredOrderDetails target;

  @UiThread
  public ActivityCharteredOrderDetails_ViewBinding(ActivityCharteredOrderDetails target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCharteredOrderDetails_ViewBinding(ActivityCharteredOrderDetails target,
      View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when a lookup fails.
    target.dPrice = Utils.findRequiredViewAsType(source, R.id.d_price, "field 'dPrice'", TextView.class);
    target.dCarType = Utils.findRequiredViewAsType(source, R.id.d_car_type, "field 'dCarType'", TextView.class);
    target.dStart = Utils.findRequiredViewAsType(source, R.id.d_start, "field 'dStart'", TextView.class);
    target.dEnd = Utils.findRequiredViewAsType(source, R.id.d_end, "field 'dEnd'", TextView.class);
    target.dType = Utils.findRequiredViewAsType(source, R.id.d_type, "field 'dType'", TextView.class);
    target.ticketStar = Utils.findRequiredViewAsType(source, R.id.ticket_star, "field 'ticketStar'", RotationRatingBar.class);
    target.dEvaluate = Utils.findRequiredViewAsType(source, R.id.d_evaluate, "field 'dEvaluate'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", MyScrollView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.dTime = Utils.findRequiredViewAsType(source, R.id.d_time, "field 'dTime'", TextView.class);
    target.dNum = Utils.findRequiredViewAsType(source, R.id.d_num, "field 'dNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCharteredOrderDetails target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once the screen is done with
    // them.
    target.dPrice = null;
    target.dCarType = null;
    target.dStart = null;
    target.dEnd = null;
    target.dType = null;
    target.ticketStar = null;
    target.dEvaluate = null;
    target.mScrollView = null;
    target.mSmartRefreshLayout = null;
    target.dTime = null;
    target.dNum = null;
  }
}
