/*
 * Binds ActivityTrip's expandable list and refresh layout fields to views looked up by id, either
 * in the window's decor view or in a given root view, and sets those fields back to null on
 * unbind.
 */
package com.melvolor.leahy.driver.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvolor.leahy.driver.R;

public class ActivityTrip_ViewBinding implements Unbinder {
  private ActivityTrip target;

  @UiThread
  public ActivityTrip_ViewBinding(ActivityTrip target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityTrip_ViewBinding(ActivityTrip target, View source) {
    this.target = target;

    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.mExpandableListView, "field 'mExpandableListView'", ExpandableListView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTrip target = this.target;
    // unbind works once. A second call finds target already null and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandableListView = null;
    target.mSmartRefreshLayout = null;
  }
}
