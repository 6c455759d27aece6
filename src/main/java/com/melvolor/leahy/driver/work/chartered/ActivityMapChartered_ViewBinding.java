/*
 * Finds the map screen's views by id under a root view, stores them in ActivityMapChartered's
 * fields, and sends clicks on four views to its onViewClicked(View). unbind undoes this. The four
 * clickable views are also held here so unbind can remove their listeners. unbind works once: it
 * clears target, so a second call throws.
 */
package com.melvolor.leahy.driver.work.chartered;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.CircleImageView;
import com.melvolor.leahy.driver.ui.SlideToUnlock;

public class ActivityMapChartered_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. It is set to null in unbind, and that null is how a
   * repeated unbind is detected.
   */
  private ActivityMapChartered target;

  /**
   * Held so unbind can remove its listener. The same view is also stored on the activity as
   * toolbarRightMenu.
   */
  private View toolbarRightMenuView;

  /**
   * Held only so unbind can remove its listener. This view is not stored in any field of the
   * activity.
   */
  private View pickUpBtnGpsView;

  private View passengerItemCallView;

  private View passengerItemMsgView;

  /**
   * Searches from the window's decor view, so every id below must exist somewhere in the
   * activity's view tree.
   */
  @UiThread
  public ActivityMapChartered_ViewBinding(ActivityMapChartered target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMapChartered_ViewBinding(final ActivityMapChartered target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted text names the member in that error.
    target.pickUpDestination = Utils.findRequiredViewAsType(source, R.id.pick_up_destination, "field 'pickUpDestination'", TextView.class);
    target.pickUpTime = Utils.findRequiredViewAsType(source, R.id.pick_up_time, "field 'pickUpTime'", TextView.class);
    target.pickUpGps = Utils.findRequiredViewAsType(source, R.id.pick_up_gps, "field 'pickUpGps'", RelativeLayout.class);
    target.mSlideToUnlock = Utils.findRequiredViewAsType(source, R.id.mSlideToUnlock, "field 'mSlideToUnlock'", SlideToUnlock.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.passenger_item_head, "field 'head'", CircleImageView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.passenger_item_phone, "field 'phone'", TextView.class);
    target.msgHint = Utils.findRequiredViewAsType(source, R.id.passenger_item_msg_hint, "field 'msgHint'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.passenger_item_start, "field 'start'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.passenger_item_end, "field 'end'", TextView.class);
    target.pickUpTripMsg = Utils.findRequiredViewAsType(source, R.id.pick_up_trip_msg, "field 'pickUpTripMsg'", RelativeLayout.class);
    target.pickUpLayout = Utils.findRequiredViewAsType(source, R.id.pick_up_layout, "field 'pickUpLayout'", RelativeLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // The toolbar menu is both a field and a click source, so it is looked up once as a plain View
    // and then cast separately for the field.
    View view = Utils.findRequiredView(source, R.id.toolbar_right_menu, "field 'toolbarRightMenu' and method 'onViewClicked'");
    target.toolbarRightMenu = Utils.castView(view, R.id.toolbar_right_menu, "field 'toolbarRightMenu'", TextView.class);
    toolbarRightMenuView = view;
    // Each listener passes the clicked view through, so the single onViewClicked(View) can tell
    // the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_up_btn_gps, "method 'onViewClicked'");
    pickUpBtnGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.passenger_item_call, "method 'onViewClicked'");
    passengerItemCallView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMapChartered target = this.target;
    // A second unbind fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the activity no longer holds views after
    // unbinding.
    target.pickUpDestination = null;
    target.pickUpTime = null;
    target.pickUpGps = null;
    target.mSlideToUnlock = null;
    target.head = null;
    target.phone = null;
    target.msgHint = null;
    target.start = null;
    target.end = null;
    target.pickUpTripMsg = null;
    target.pickUpLayout = null;
    target.mSmartRefreshLayout = null;
    target.toolbarRightMenu = null;

    // Each listener is removed before its reference is dropped, because each anonymous listener
    // holds the activity.
    toolbarRightMenuView.setOnClickListener(null);
    toolbarRightMenuView = null;
    pickUpBtnGpsView.setOnClickListener(null);
    pickUpBtnGpsView = null;
    passengerItemCallView.setOnClickListener(null);
    passengerItemCallView = null;
    passengerItemMsgView.setOnClickListener(null);
    passengerItemMsgView = null;
  }
}
