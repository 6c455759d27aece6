/*
 * Connects the settings screen's views to fields of an ActivitySetting and sends clicks on three
 * of them to its onViewClicked. The constructor looks up each view by id under a root view and
 * fails at once if an id is missing or the view has the wrong type. It keeps the clickable views
 * so that unbind can detach their listeners. Binding must come after the layout is set, and unbind
 * may run only once.
 */
package com.melvolor.leahy.driver.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.SwitchButton;

public class ActivitySetting_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private ActivitySetting target;

  /**
   * Star, end and submit are kept here because submit has no field on the target, and unbind needs
   * all three to remove their listeners.
   */
  private View settingStarView;

  private View settingEndView;

  private View settingSubmitView;

  @UiThread
  public ActivitySetting_ViewBinding(ActivitySetting target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySetting_ViewBinding(final ActivitySetting target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not of the given class, and the
    // quoted text names the field in that error.
    target.settingGroup = Utils.findRequiredViewAsType(source, R.id.setting_group, "field 'settingGroup'", RadioGroup.class);
    target.settingHintTop = Utils.findRequiredViewAsType(source, R.id.setting_hint_top, "field 'settingHintTop'", TextView.class);
    target.settingHintBottom = Utils.findRequiredViewAsType(source, R.id.setting_hint_bottom, "field 'settingHintBottom'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.setting_star, "field 'settingStar' and method 'onViewClicked'");
    target.settingStar = Utils.castView(view, R.id.setting_star, "field 'settingStar'", TextView.class);
    settingStarView = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself, so
    // a double tap gives one call. All three views share onViewClicked, which gets the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_end, "field 'settingEnd' and method 'onViewClicked'");
    target.settingEnd = Utils.castView(view, R.id.setting_end, "field 'settingEnd'", TextView.class);
    settingEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.settingSwitchReturn = Utils.findRequiredViewAsType(source, R.id.setting_switch_return, "field 'settingSwitchReturn'", SwitchButton.class);
    target.settingSwitchDay = Utils.findRequiredViewAsType(source, R.id.setting_switch_day, "field 'settingSwitchDay'", SwitchButton.class);
    target.settingLayoutDay = Utils.findRequiredViewAsType(source, R.id.setting_layout_day, "field 'settingLayoutDay'", RelativeLayout.class);
    target.settingExpress = Utils.findRequiredViewAsType(source, R.id.setting_express, "field 'settingExpress'", RadioButton.class);
    target.settingChartered = Utils.findRequiredViewAsType(source, R.id.setting_chartered, "field 'settingChartered'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.setting_submit, "method 'onViewClicked'");
    settingSubmitView = view;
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
    ActivitySetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingGroup = null;
    target.settingHintTop = null;
    target.settingHintBottom = null;
    target.settingStar = null;
    target.settingEnd = null;
    target.settingSwitchReturn = null;
    target.settingSwitchDay = null;
    target.settingLayoutDay = null;
    target.settingExpress = null;
    target.settingChartered = null;

    // Clearing the listeners drops the anonymous classes' references to the activity.
    settingStarView.setOnClickListener(null);
    settingStarView = null;
    settingEndView.setOnClickListener(null);
    settingEndView = null;
    settingSubmitView.setOnClickListener(null);
    settingSubmitView = null;
  }
}
