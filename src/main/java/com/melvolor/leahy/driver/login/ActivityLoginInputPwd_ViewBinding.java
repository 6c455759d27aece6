/*
 * Binds ActivityLoginInputPwd's view fields to its layout and sends clicks on login_return,
 * login_button_hint and login_next to its onViewClicked. The constructor finds each id under the
 * root view and assigns the typed view to the matching field. The three clickable views are also
 * kept here so unbind can detach them. unbind nulls the fields and removes the listeners, and it
 * throws if called again.
 */
package com.melvolor.leahy.driver.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.TouchImageButton;

public class ActivityLoginInputPwd_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on this.
   */
  private ActivityLoginInputPwd target;

  private View loginReturnView;

  /**
   * Unlike ActivityLoginInputPwdNew_ViewBinding, this binding makes the hint text clickable, so
   * its view is kept for unbind.
   */
  private View loginButtonHintView;

  private View loginNextView;

  @UiThread
  public ActivityLoginInputPwd_ViewBinding(ActivityLoginInputPwd target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLoginInputPwd_ViewBinding(final ActivityLoginInputPwd target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login_return, "field 'loginReturn' and method 'onViewClicked'");
    target.loginReturn = Utils.castView(view, R.id.login_return, "field 'loginReturn'", TouchImageButton.class);
    loginReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
    target.loginPwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'loginPwd'", CheckBox.class);
    target.loginInputLayout = Utils.findRequiredViewAsType(source, R.id.login_input_layout, "field 'loginInputLayout'", RelativeLayout.class);
    // The hint is first found as a plain View so a click listener can be attached, then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.login_button_hint, "field 'loginButtonHint' and method 'onViewClicked'");
    target.loginButtonHint = Utils.castView(view, R.id.login_button_hint, "field 'loginButtonHint'", TextView.class);
    loginButtonHintView = view;
    // Routes through the same debounced onViewClicked as the two buttons, so the activity tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_next, "field 'loginNext' and method 'onViewClicked'");
    target.loginNext = Utils.castView(view, R.id.login_next, "field 'loginNext'", Button.class);
    loginNextView = view;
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
    ActivityLoginInputPwd target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginReturn = null;
    target.loginTitle = null;
    target.mEditText = null;
    target.loginPwd = null;
    target.loginInputLayout = null;
    target.loginButtonHint = null;
    target.loginNext = null;

    // All three stored views are non-null here because the constructor either assigns each one or
    // throws.
    loginReturnView.setOnClickListener(null);
    loginReturnView = null;
    loginButtonHintView.setOnClickListener(null);
    loginButtonHintView = null;
    loginNextView.setOnClickListener(null);
    loginNextView = null;
  }
}
