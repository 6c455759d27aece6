/*
 * Connects the join screen's layout to its activity. Four view fields are filled, and the restart
 * view forwards clicks to the no-argument onViewClicked. unbind clears all of it and may run only
 * once.
 */
package com.melvolor.leahy.driver.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.parkingwang.vehiclekeyboard.view.KeyboardView;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.MyNestedScrollView;

public class ActivityJoin_ViewBinding implements Unbinder {
  private ActivityJoin target;

  private View tvRestartView;

  @UiThread
  public ActivityJoin_ViewBinding(ActivityJoin target) {
    // Searches from the decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityJoin_ViewBinding(final ActivityJoin target, View source) {
    this.target = target;

    View view;
    target.topRecyclerView = Utils.findRequiredViewAsType(source, R.id.topRecyclerView, "field 'topRecyclerView'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // A missing id or a view of the wrong type makes the lookup throw, so the layout must define
    // all four views.
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", KeyboardView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", MyNestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_restart, "method 'onViewClicked'");
    tvRestartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view, so it suits only this single click target.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityJoin target = this.target;
    // Throws on a second unbind, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRecyclerView = null;
    target.mRecyclerView = null;
    target.keyboard = null;
    target.mNestedScrollView = null;

    // Detaching the listener drops its reference to the activity.
    tvRestartView.setOnClickListener(null);
    tvRestartView = null;
  }
}
