/*
 * Connects ActivityJoinDetails's view fields to the views with matching ids, and routes clicks on
 * join_submit to onViewClicked. The one-argument constructor uses the window's decor view as the
 * root. A missing id or wrong view class fails at construction, naming the field. unbind clears
 * the fields and the click listener, and throws if called a second time.
 */
package com.melvolor.leahy.driver.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;

public class ActivityJoinDetails_ViewBinding implements Unbinder {
  private ActivityJoinDetails target;

  /**
   * Kept apart from target.joinSubmit so unbind can still remove the listener after target has
   * been cleared.
   */
  private View joinSubmitView;

  @UiThread
  public ActivityJoinDetails_ViewBinding(ActivityJoinDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityJoinDetails_ViewBinding(final ActivityJoinDetails target, View source) {
    this.target = target;

    target.topRecyclerView = Utils.findRequiredViewAsType(source, R.id.topRecyclerView, "field 'topRecyclerView'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.jdAudit = Utils.findRequiredViewAsType(source, R.id.jd_audit, "field 'jdAudit'", TextView.class);
    target.jdReason = Utils.findRequiredViewAsType(source, R.id.jd_reason, "field 'jdReason'", TextView.class);
    target.auditView = Utils.findRequiredViewAsType(source, R.id.auditView, "field 'auditView'", CardView.class);
    // The view is looked up once and used both as the cast field and as the click source.
    View view = Utils.findRequiredView(source, R.id.join_submit, "field 'joinSubmit' and method 'onViewClicked'");
    target.joinSubmit = Utils.castView(view, R.id.join_submit, "field 'joinSubmit'", Button.class);
    joinSubmitView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the next frame, so a quick
    // double tap calls onViewClicked only once.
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
    ActivityJoinDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRecyclerView = null;
    target.mRecyclerView = null;
    target.jdAudit = null;
    target.jdReason = null;
    target.auditView = null;
    target.joinSubmit = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous class.
    joinSubmitView.setOnClickListener(null);
    joinSubmitView = null;
  }
}
