/*
 * Connects ActivityResetPwd to its layout. The constructor finds the four required views in
 * source, writes them into the activity's fields and hooks the submit view to onViewClicked.
 * unbind is its counterpart and may run only once: it nulls those fields and removes the submit
 * listener.
 */
package com.melvolor.leahy.driver.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;

public class ActivityResetPwd_ViewBinding implements Unbinder {
  private ActivityResetPwd target;

  private View submitView;

  @UiThread
  public ActivityResetPwd_ViewBinding(ActivityResetPwd target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityResetPwd_ViewBinding(final ActivityResetPwd target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type fails here, with the
    // quoted field name in the message.
    target.oldEditText = Utils.findRequiredViewAsType(source, R.id.old_EditText, "field 'oldEditText'", EditText.class);
    target.oldCheckBox = Utils.findRequiredViewAsType(source, R.id.old_CheckBox, "field 'oldCheckBox'", CheckBox.class);
    target.newEditText = Utils.findRequiredViewAsType(source, R.id.new_EditText, "field 'newEditText'", EditText.class);
    target.newCheckBox = Utils.findRequiredViewAsType(source, R.id.new_CheckBox, "field 'newCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession before
    // forwarding to onViewClicked.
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
    ActivityResetPwd target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldEditText = null;
    target.oldCheckBox = null;
    target.newEditText = null;
    target.newCheckBox = null;

    // Removing the listener means the submit view no longer refers to this binding or to the
    // activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
