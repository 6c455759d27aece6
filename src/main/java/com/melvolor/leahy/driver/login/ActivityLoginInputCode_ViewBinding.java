/*
 * Connects ActivityLoginInputCode to its layout: the constructors look up each annotated view by
 * id, store it in the activity's field, and attach click listeners that forward to onViewClicked.
 * unbind reverses this, clearing the fields and listeners, and may run only once per binding.
 */
package com.melvolor.leahy.driver.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.IdentifyingCodeView;
import com.melvolor.leahy.driver.ui.TouchImageButton;

public class ActivityLoginInputCode_ViewBinding implements Unbinder {
  private ActivityLoginInputCode target;

  private View loginReturnView;

  private View loginButtonHintView;

  private View loginNextView;

  @UiThread
  public ActivityLoginInputCode_ViewBinding(ActivityLoginInputCode target) {
    // With only the activity given, lookups start from its window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLoginInputCode_ViewBinding(final ActivityLoginInputCode target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.login_return, "field 'loginReturn' and method 'onViewClicked'");
    target.loginReturn = Utils.castView(view, R.id.login_return, "field 'loginReturn'", TouchImageButton.class);
    // The view is kept so unbind can remove its listener later.
    loginReturnView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", TextView.class);
    target.loginHint = Utils.findRequiredViewAsType(source, R.id.login_hint, "field 'loginHint'", TextView.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.mCodeView, "field 'mCodeView'", IdentifyingCodeView.class);
    view = Utils.findRequiredView(source, R.id.login_button_hint, "field 'loginButtonHint' and method 'onViewClicked'");
    target.loginButtonHint = Utils.castView(view, R.id.login_button_hint, "field 'loginButtonHint'", TextView.class);
    loginButtonHintView = view;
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
    ActivityLoginInputCode target = this.target;
    // A second unbind call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginReturn = null;
    target.loginTitle = null;
    target.loginHint = null;
    target.mCodeView = null;
    target.loginButtonHint = null;
    target.loginNext = null;

    // Removing the listeners means the views no longer hold the activity through the target they
    // captured.
    loginReturnView.setOnClickListener(null);
    loginReturnView = null;
    loginButtonHintView.setOnClickListener(null);
    loginButtonHintView = null;
    loginNextView.setOnClickListener(null);
    loginNextView = null;
  }
}
