/*
 * Binds ActivityOrders' six view fields by id under a root view and sends clicks on o_btn_orders
 * to onViewClicked(). unbind reverses this and throws if called a second time.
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

import com.melvolor.leahy.driver.R;

public class ActivityOrders_ViewBinding implements Unbinder {
  private ActivityOrders target;

  /**
   * Held only so unbind can remove the listener. The accept button is not stored in any field of
   * the activity.
   */
  private View oBtnOrdersView;

  @UiThread
  public ActivityOrders_ViewBinding(ActivityOrders target) {
    // Uses the decor view as the search root, so the ids must exist anywhere in the activity's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityOrders_ViewBinding(final ActivityOrders target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.oTime = Utils.findRequiredViewAsType(source, R.id.o_time, "field 'oTime'", TextView.class);
    target.oStart = Utils.findRequiredViewAsType(source, R.id.e_start, "field 'oStart'", TextView.class);
    target.oEnd = Utils.findRequiredViewAsType(source, R.id.e_end, "field 'oEnd'", TextView.class);
    target.oCount = Utils.findRequiredViewAsType(source, R.id.o_count, "field 'oCount'", TextView.class);
    target.circleYellow = Utils.findRequiredViewAsType(source, R.id.circle_yellow, "field 'circleYellow'", ImageView.class);
    target.eLine = Utils.findRequiredViewAsType(source, R.id.e_line, "field 'eLine'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.o_btn_orders, "method 'onViewClicked'");
    oBtnOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped here because onViewClicked() takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrders target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oTime = null;
    target.oStart = null;
    target.oEnd = null;
    target.oCount = null;
    target.circleYellow = null;
    target.eLine = null;

    oBtnOrdersView.setOnClickListener(null);
    oBtnOrdersView = null;
  }
}
