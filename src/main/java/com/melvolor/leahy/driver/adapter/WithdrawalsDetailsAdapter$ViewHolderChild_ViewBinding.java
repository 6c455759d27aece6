/*
 * Attaches the five text views of a withdrawal child row to a ViewHolderChild by looking each one
 * up by id inside the given row view, and clears those fields again on unbind. The constructor
 * fills the fields and unbind empties them, and unbind may run only once per binding.
 */
package com.melvolor.leahy.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;

public class WithdrawalsDetailsAdapter$ViewHolderChild_ViewBinding implements Unbinder {
  private WithdrawalsDetailsAdapter.ViewHolderChild target;

  @UiThread
  public WithdrawalsDetailsAdapter$ViewHolderChild_ViewBinding(
      WithdrawalsDetailsAdapter.ViewHolderChild target, View source) {
    this.target = target;

    // findRequiredViewAsType throws instead of leaving the field null when the id is missing or
    // the view is not a TextView, and the quoted field name appears in that error.
    target.itemWTitle = Utils.findRequiredViewAsType(source, R.id.item_w_title, "field 'itemWTitle'", TextView.class);
    target.itemWType = Utils.findRequiredViewAsType(source, R.id.item_w_type, "field 'itemWType'", TextView.class);
    target.itemWTime = Utils.findRequiredViewAsType(source, R.id.item_w_time, "field 'itemWTime'", TextView.class);
    target.itemWMoneyAll = Utils.findRequiredViewAsType(source, R.id.item_w_money_all, "field 'itemWMoneyAll'", TextView.class);
    target.itemWMoney = Utils.findRequiredViewAsType(source, R.id.item_w_money, "field 'itemWMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalsDetailsAdapter.ViewHolderChild target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemWTitle = null;
    target.itemWType = null;
    target.itemWTime = null;
    target.itemWMoneyAll = null;
    target.itemWMoney = null;
  }
}
