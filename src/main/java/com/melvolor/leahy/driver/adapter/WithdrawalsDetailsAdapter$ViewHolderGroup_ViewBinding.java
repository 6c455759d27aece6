/*
 * Attaches the time and total-amount text views of a withdrawal group row to a ViewHolderGroup,
 * and nulls them again on unbind.
 */
package com.melvolor.leahy.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;

public class WithdrawalsDetailsAdapter$ViewHolderGroup_ViewBinding implements Unbinder {
  private WithdrawalsDetailsAdapter.ViewHolderGroup target;

  @UiThread
  public WithdrawalsDetailsAdapter$ViewHolderGroup_ViewBinding(
      WithdrawalsDetailsAdapter.ViewHolderGroup target, View source) {
    this.target = target;

    // The child row uses the same item_w_time id, but the lookup searches only this source row, so
    // the two views do not clash.
    target.itemWTime = Utils.findRequiredViewAsType(source, R.id.item_w_time, "field 'itemWTime'", TextView.class);
    target.itemWAllMoney = Utils.findRequiredViewAsType(source, R.id.item_w_all_money, "field 'itemWAllMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalsDetailsAdapter.ViewHolderGroup target = this.target;
    // Guards against a second unbind, as in the child binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemWTime = null;
    target.itemWAllMoney = null;
  }
}
