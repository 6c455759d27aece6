/*
 * Connects the user-info screen's layout to its activity. The picture view and the list are bound
 * as fields, and taps on the picture call the no-argument onViewClicked. unbind clears both fields
 * and the listener and can run only once.
 */
package com.melvolor.leahy.driver.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.CircleImageView;

public class ActivityUserInfo_ViewBinding implements Unbinder {
  private ActivityUserInfo target;

  private View userHeadView;

  @UiThread
  public ActivityUserInfo_ViewBinding(ActivityUserInfo target) {
    // The decor view is the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityUserInfo_ViewBinding(final ActivityUserInfo target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'onViewClicked'");
    // The view must be a CircleImageView, or the cast throws.
    target.userHead = Utils.castView(view, R.id.user_head, "field 'userHead'", CircleImageView.class);
    userHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed, because this is the screen's only click target.
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityUserInfo target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.mRecyclerView = null;

    userHeadView.setOnClickListener(null);
    userHeadView = null;
  }
}
