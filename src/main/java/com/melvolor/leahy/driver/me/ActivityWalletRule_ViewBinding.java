/*
 * Fills ActivityWalletRule's two RecyclerView fields with views looked up by id, and clears them
 * again on unbind. When no source view is given, the lookup uses the window's decor view.
 * findRequiredViewAsType throws, naming the field, if a view is missing or has the wrong type.
 */
package com.melvolor.leahy.driver.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;

public class ActivityWalletRule_ViewBinding implements Unbinder {
  private ActivityWalletRule target;

  @UiThread
  public ActivityWalletRule_ViewBinding(ActivityWalletRule target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityWalletRule_ViewBinding(ActivityWalletRule target, View source) {
    this.target = target;

    target.topRecyclerView = Utils.findRequiredViewAsType(source, R.id.topRecyclerView, "field 'topRecyclerView'", RecyclerView.class);
    target.bottomRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottomRecyclerView, "field 'bottomRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityWalletRule target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRecyclerView = null;
    target.bottomRecyclerView = null;
  }
}
