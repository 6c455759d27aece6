/*
 * Binds the activity's two view fields by looking up required views by id under a root view, and
 * clears them when unbind is called.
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

public class ActivityWithdrawalsDetails_ViewBinding implements Unbinder {
  private ActivityWithdrawalsDetails target;

  @UiThread
  public ActivityWithdrawalsDetails_ViewBinding(ActivityWithdrawalsDetails target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityWithdrawalsDetails_ViewBinding(ActivityWithdrawalsDetails target, View source) {
    this.target = target;

    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.mExpandableListView, "field 'mExpandableListView'", ExpandableListView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityWithdrawalsDetails target = this.target;
    // Unbinding works only once. A second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandableListView = null;
    target.mSmartRefreshLayout = null;
  }
}
