/*
 * Connects ActivityIntercityOrderDetails's view fields to the views with matching ids under a root
 * view, and disconnects them on unbind. The one-argument constructor uses the window's decor view
 * as that root. Every lookup is required, so a missing id or a view of the wrong class fails
 * during construction with a message naming the field. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.melvolor.leahy.driver.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.MyNestedScrollView;
import com.willy.ratingbar.RotationRatingBar;

public class ActivityIntercityOrderDetails_ViewBinding implements Unbinder {
  private ActivityIntercityOrderDetails target;

  @UiThread
  public ActivityIntercityOrderDetails_ViewBinding(ActivityIntercityOrderDetails target) {
    // Delegates with the decor view, so the layout must already be set on the window before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityIntercityOrderDetails_ViewBinding(ActivityIntercityOrderDetails target,
      View source) {
    this.target = target;

    target.dTime = Utils.findRequiredViewAsType(source, R.id.d_time, "field 'dTime'", TextView.class);
    target.dStart = Utils.findRequiredViewAsType(source, R.id.d_start, "field 'dStart'", TextView.class);
    target.dEnd = Utils.findRequiredViewAsType(source, R.id.d_end, "field 'dEnd'", TextView.class);
    target.dType = Utils.findRequiredViewAsType(source, R.id.d_type, "field 'dType'", TextView.class);
    target.ticketStar = Utils.findRequiredViewAsType(source, R.id.ticket_star, "field 'ticketStar'", RotationRatingBar.class);
    target.dEvaluate = Utils.findRequiredViewAsType(source, R.id.d_evaluate, "field 'dEvaluate'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", MyNestedScrollView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIntercityOrderDetails target = this.target;
    // target is cleared before the fields, so this check is what makes a repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.dTime = null;
    target.dStart = null;
    target.dEnd = null;
    target.dType = null;
    target.ticketStar = null;
    target.dEvaluate = null;
    target.mScrollView = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
