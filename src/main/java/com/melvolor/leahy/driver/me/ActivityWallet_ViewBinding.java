/*
 * Binds the wallet screen's list, total label and refresh layout into ActivityWallet's fields, and
 * sends clicks on two controls to the same onViewClicked handler. The one-argument constructor
 * searches the window's decor view; the two-argument one looks up each id under the given root.
 * Both listeners are debounced, so a rapid second tap is dropped. unbind() undoes every binding
 * and may run only once, since a second call throws.
 */
package com.melvolor.leahy.driver.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvolor.leahy.driver.R;

public class ActivityWallet_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as already cleared.
   */
  private ActivityWallet target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View walletWithdrawalsView;

  private View walletDetailedView;

  @UiThread
  public ActivityWallet_ViewBinding(ActivityWallet target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityWallet_ViewBinding(final ActivityWallet target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.walletSumNum = Utils.findRequiredViewAsType(source, R.id.wallet_sum_num, "field 'walletSumNum'", TextView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // The string only names this binding in the error raised when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.wallet_withdrawals, "method 'onViewClicked'");
    walletWithdrawalsView = view;
    // The clicked view is passed through, so the one handler can tell the two controls apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_detailed, "method 'onViewClicked'");
    walletDetailedView = view;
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
    ActivityWallet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.walletSumNum = null;
    target.mSmartRefreshLayout = null;

    // Clearing the listeners drops the anonymous classes that hold a reference to the activity.
    walletWithdrawalsView.setOnClickListener(null);
    walletWithdrawalsView = null;
    walletDetailedView.setOnClickListener(null);
    walletDetailedView = null;
  }
}
