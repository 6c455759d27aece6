/*
 * Connects ActivityTripEnd's five views to its layout and routes clicks on i_next to
 * onViewClicked. Lookups run once in the constructor and throw if an id is missing or has the
 * wrong type. unbind reverses both the field assignments and the click listener, and a second call
 * throws.
 */
package com.melvolor.leahy.driver.work.intercity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;

public class ActivityTripEnd_ViewBinding implements Unbinder {
  private ActivityTripEnd target;

  /**
   * Kept so unbind can detach the click listener, since this view is not stored on the activity.
   */
  private View iNextView;

  @UiThread
  public ActivityTripEnd_ViewBinding(ActivityTripEnd target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityTripEnd_ViewBinding(final ActivityTripEnd target, View source) {
    this.target = target;

    View view;
    target.center = Utils.findRequiredViewAsType(source, R.id.center, "field 'center'", ImageView.class);
    target.iStart = Utils.findRequiredViewAsType(source, R.id.i_start, "field 'iStart'", TextView.class);
    target.iEnd = Utils.findRequiredViewAsType(source, R.id.i_end, "field 'iEnd'", TextView.class);
    target.iNumber = Utils.findRequiredViewAsType(source, R.id.i_number, "field 'iNumber'", TextView.class);
    target.iMoney = Utils.findRequiredViewAsType(source, R.id.i_money, "field 'iMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.i_next, "method 'onViewClicked'");
    iNextView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // first, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTripEnd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.center = null;
    target.iStart = null;
    target.iEnd = null;
    target.iNumber = null;
    target.iMoney = null;

    // Removing the listener stops the view from calling into the activity after its fields are
    // cleared.
    iNextView.setOnClickListener(null);
    iNextView = null;
  }
}
