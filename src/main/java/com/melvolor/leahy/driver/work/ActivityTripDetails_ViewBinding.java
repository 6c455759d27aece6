/*
 * Connects ActivityTripDetails to its layout: five views (head image, phone, start, end and
 * message hint) are looked up into the activity's fields, and the passenger call and message views
 * plus the trip cancel and service views all send clicks to one onViewClicked. unbind clears
 * fields and listeners once; a second call throws.
 */
package com.melvolor.leahy.driver.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.CircleImageView;

public class ActivityTripDetails_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear this activity's fields; null after unbind.
   */
  private ActivityTripDetails target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View passengerItemCallView;

  private View passengerItemMsgView;

  private View tripBtnCancelView;

  private View tripBtnServiceView;

  @UiThread
  public ActivityTripDetails_ViewBinding(ActivityTripDetails target) {
    // Binds against the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityTripDetails_ViewBinding(final ActivityTripDetails target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes each lookup throw, so these ids and types must
    // stay in step with the layout.
    target.head = Utils.findRequiredViewAsType(source, R.id.passenger_item_head, "field 'head'", CircleImageView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.passenger_item_phone, "field 'phone'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.passenger_item_start, "field 'start'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.passenger_item_end, "field 'end'", TextView.class);
    target.msgHint = Utils.findRequiredViewAsType(source, R.id.passenger_item_msg_hint, "field 'msgHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.passenger_item_call, "method 'onViewClicked'");
    passengerItemCallView = view;
    // All four listeners call the same method, so onViewClicked can tell them apart only by the
    // view it receives; the debouncing listener drops a repeat click arriving before the previous
    // one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.passenger_item_msg, "method 'onViewClicked'");
    passengerItemMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trip_btn_cancel, "method 'onViewClicked'");
    tripBtnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trip_btn_service, "method 'onViewClicked'");
    tripBtnServiceView = view;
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
    ActivityTripDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.phone = null;
    target.start = null;
    target.end = null;
    target.msgHint = null;

    // Listeners are detached before the references are dropped, so the views stop calling into the
    // released activity.
    passengerItemCallView.setOnClickListener(null);
    passengerItemCallView = null;
    passengerItemMsgView.setOnClickListener(null);
    passengerItemMsgView = null;
    tripBtnCancelView.setOnClickListener(null);
    tripBtnCancelView = null;
    tripBtnServiceView.setOnClickListener(null);
    tripBtnServiceView = null;
  }
}
