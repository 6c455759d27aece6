/*
 * Connects ActivityCancelOrder to its layout: the head image, hint text and refresh layout are
 * looked up into the activity's fields, and clicks on the c_btn_cancel and c_btn_crule views go to
 * onViewClicked. unbind undoes all of this once; a second call throws.
 */
package com.melvolor.leahy.driver.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.CircleImageView;

public class ActivityCancelOrder_ViewBinding implements Unbinder {
  private ActivityCancelOrder target;

  private View cBtnCancelView;

  private View cBtnCruleView;

  @UiThread
  public ActivityCancelOrder_ViewBinding(ActivityCancelOrder target) {
    // Binds against the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCancelOrder_ViewBinding(final ActivityCancelOrder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so these ids and types
    // must stay in step with the layout.
    target.cHead = Utils.findRequiredViewAsType(source, R.id.c_head, "field 'cHead'", CircleImageView.class);
    target.cHint = Utils.findRequiredViewAsType(source, R.id.c_hint, "field 'cHint'", TextView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.c_btn_cancel, "method 'onViewClicked'");
    cBtnCancelView = view;
    // The debouncing listener drops a repeat click that lands before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_btn_crule, "method 'onViewClicked'");
    cBtnCruleView = view;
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
    ActivityCancelOrder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.cHead = null;
    target.cHint = null;
    target.mSmartRefreshLayout = null;

    cBtnCancelView.setOnClickListener(null);
    cBtnCancelView = null;
    cBtnCruleView.setOnClickListener(null);
    cBtnCruleView = null;
  }
}
