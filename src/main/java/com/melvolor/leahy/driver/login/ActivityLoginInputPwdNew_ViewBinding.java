/*
 * Connects ActivityLoginInputPwdNew's fields to the views in its layout and sends clicks on
 * login_return and login_next to its onViewClicked. The constructor finds each id under a root
 * view and assigns the typed view to the matching field. It also keeps the two clickable views so
 * unbind can remove their listeners. unbind clears everything once, and a second call throws.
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

public class ActivityLoginInputPwdNew_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null to detect a repeat call.
   */
  private ActivityLoginInputPwdNew target;

  private View loginReturnView;

  private View loginNextView;

  @UiThread
  public ActivityLoginInputPwdNew_ViewBinding(ActivityLoginInputPwdNew target) {
    // Searches from the window's decor view, so every bound id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLoginInputPwdNew_ViewBinding(final ActivityLoginInputPwdNew target, View source) {
    this.target = target;

    View view;
    // If the id is missing, the lookup fails with an error built from this description string.
    view = Utils.findRequiredView(source, R.id.login_return, "field 'loginReturn' and method 'onViewClicked'");
    target.loginReturn = Utils.castView(view, R.id.login_return, "field 'loginReturn'", TouchImageButton.class);
    loginReturnView = view;
    // Quick repeated clicks are dropped before they reach onViewClicked.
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
    target.loginButtonHint = Utils.findRequiredViewAsType(source, R.id.login_button_hint, "field 'loginButtonHint'", TextView.class);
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
    ActivityLoginInputPwdNew target = this.target;
    // The saved view references let the listeners be removed even after the target's fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginReturn = null;
    target.loginTitle = null;
    target.mEditText = null;
    target.loginPwd = null;
    target.loginInputLayout = null;
    target.loginButtonHint = null;
    target.loginNext = null;

    loginReturnView.setOnClickListener(null);
    loginReturnView = null;
    loginNextView.setOnClickListener(null);
    loginNextView = null;
  }
}
