/*
 * Connects the withdrawal screen's layout to its activity. Four view fields are bound: two text
 * inputs, one of them a ContentWithSpaceEditText, and two TextViews. Three views forward clicks to
 * onViewClicked, which tells them apart by the view passed in. unbind clears all of it and may run
 * only once.
 */
package com.melvolor.leahy.driver.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.ContentWithSpaceEditText;

public class ActivityWalletWithdrawals_ViewBinding implements Unbinder {
  private ActivityWalletWithdrawals target;

  private View wBtnSeeView;

  private View wBtnConfirmView;

  private View wBtnMoneyAllView;

  @UiThread
  public ActivityWalletWithdrawals_ViewBinding(ActivityWalletWithdrawals target) {
    // Looks up from the decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityWalletWithdrawals_ViewBinding(final ActivityWalletWithdrawals target, View source) {
    this.target = target;

    View view;
    target.wMoney = Utils.findRequiredViewAsType(source, R.id.w_money, "field 'wMoney'", EditText.class);
    // A required typed lookup: it throws if w_bank_number is missing or is not a
    // ContentWithSpaceEditText.
    target.wBankNumber = Utils.findRequiredViewAsType(source, R.id.w_bank_number, "field 'wBankNumber'", ContentWithSpaceEditText.class);
    target.wMoneyNumber = Utils.findRequiredViewAsType(source, R.id.w_money_number, "field 'wMoneyNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.w_btn_see, "field 'wBtnSee' and method 'onViewClicked'");
    target.wBtnSee = Utils.castView(view, R.id.w_btn_see, "field 'wBtnSee'", TextView.class);
    wBtnSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // w_btn_confirm and w_btn_money_all are click targets only. For each, only the view holding
    // the listener is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.w_btn_confirm, "method 'onViewClicked'");
    wBtnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.w_btn_money_all, "method 'onViewClicked'");
    wBtnMoneyAllView = view;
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
    ActivityWalletWithdrawals target = this.target;
    // Throws on a second unbind, because target is nulled first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wMoney = null;
    target.wBankNumber = null;
    target.wMoneyNumber = null;
    target.wBtnSee = null;

    // Detaching the listeners drops each anonymous listener's reference to the activity.
    wBtnSeeView.setOnClickListener(null);
    wBtnSeeView = null;
    wBtnConfirmView.setOnClickListener(null);
    wBtnConfirmView = null;
    wBtnMoneyAllView.setOnClickListener(null);
    wBtnMoneyAllView = null;
  }
}
