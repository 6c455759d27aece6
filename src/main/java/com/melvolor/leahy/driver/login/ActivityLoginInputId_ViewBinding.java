/*
 * Connects the ID-entry login screen's layout to its activity. Two fields receive their views, and
 * three clickable views forward clicks to the single onViewClicked handler, which tells them apart
 * by the view passed in. unbind reverses all of it.
 */
package com.melvolor.leahy.driver.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;

public class ActivityLoginInputId_ViewBinding implements Unbinder {
  private ActivityLoginInputId target;

  private View loginReturnView;

  private View aBtnJoinView;

  private View aBtnVerificationView;

  @UiThread
  public ActivityLoginInputId_ViewBinding(ActivityLoginInputId target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLoginInputId_ViewBinding(final ActivityLoginInputId target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view is not of the given type.
    target.aPhone = Utils.findRequiredViewAsType(source, R.id.a_phone, "field 'aPhone'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_return, "method 'onViewClicked'");
    loginReturnView = view;
    // The listener is a debouncing one, so rapid repeat taps are dropped rather than each running
    // the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_btn_join, "method 'onViewClicked'");
    aBtnJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_btn_verification, "method 'onViewClicked'");
    aBtnVerificationView = view;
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
    ActivityLoginInputId target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aPhone = null;
    target.mEditText = null;

    // Detaching the listeners drops each anonymous listener's reference to the activity.
    loginReturnView.setOnClickListener(null);
    loginReturnView = null;
    aBtnJoinView.setOnClickListener(null);
    aBtnJoinView = null;
    aBtnVerificationView.setOnClickListener(null);
    aBtnVerificationView = null;
  }
}
