/*
 * Connects the main screen's layout to its activity. Fourteen view fields are filled, and eight
 * views forward clicks to onViewClicked, which receives the clicked view to tell them apart. The
 * constructor must run after the layout is set. unbind may run only once, and it clears every
 * field and listener it set.
 */
package com.melvolor.leahy.driver.main;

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
import com.melvolor.leahy.driver.ui.CircleWaveView;
import com.melvolor.leahy.driver.ui.TouchImageButton;

/**
 * Holds the bound activity until unbind. A non-null target means the bindings are live.
 */
public class ActivityMain_ViewBinding implements Unbinder {
  private ActivityMain target;

  /**
   * Each clickable view is kept here, apart from the activity's field, so unbind can still detach
   * its listener after the field is nulled.
   */
  private View toolbarLeftMenuView;

  private View toolbarRightMenuImgView;

  private View mainTypeView;

  private View goToWorkView;

  private View mainBtnSettingView;

  private View goOffWorkView;

  private View mainTodayReceiptView;

  private View mainTodayIncomView;

  @UiThread
  public ActivityMain_ViewBinding(ActivityMain target) {
    // Uses the window's decor view as the search root, so setContentView must have been called
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMain_ViewBinding(final ActivityMain target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once, cast for the field, and then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.toolbar_left_menu, "field 'toolbarLeftMenu' and method 'onViewClicked'");
    // castView throws if the view is not a TouchImageButton.
    target.toolbarLeftMenu = Utils.castView(view, R.id.toolbar_left_menu, "field 'toolbarLeftMenu'", TouchImageButton.class);
    toolbarLeftMenuView = view;
    // Debounced, so rapid repeat taps are dropped rather than each calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views use the typed lookup and get no listener.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right_menu_img, "field 'toolbarRightMenuImg' and method 'onViewClicked'");
    target.toolbarRightMenuImg = Utils.castView(view, R.id.toolbar_right_menu_img, "field 'toolbarRightMenuImg'", TouchImageButton.class);
    toolbarRightMenuImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and its refresh container are plain fields. Their setup is left to the activity.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.mWaveView, "field 'mWaveView'", CircleWaveView.class);
    view = Utils.findRequiredView(source, R.id.main_type, "field 'mainType' and method 'onViewClicked'");
    target.mainType = Utils.castView(view, R.id.main_type, "field 'mainType'", TextView.class);
    mainTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scoreService = Utils.findRequiredViewAsType(source, R.id.score_service, "field 'scoreService'", TextView.class);
    // goToWork and goOffWork share the same handler, so only the view argument shows which one was
    // pressed.
    view = Utils.findRequiredView(source, R.id.go_to_work, "field 'goToWork' and method 'onViewClicked'");
    target.goToWork = Utils.castView(view, R.id.go_to_work, "field 'goToWork'", TextView.class);
    goToWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_btn_setting, "field 'mainBtnSetting' and method 'onViewClicked'");
    target.mainBtnSetting = Utils.castView(view, R.id.main_btn_setting, "field 'mainBtnSetting'", TextView.class);
    mainBtnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_off_work, "field 'goOffWork' and method 'onViewClicked'");
    target.goOffWork = Utils.castView(view, R.id.go_off_work, "field 'goOffWork'", TextView.class);
    goOffWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainScore = Utils.findRequiredViewAsType(source, R.id.main_score, "field 'mainScore'", TextView.class);
    // The receipt and income views are click targets too, and pass themselves to onViewClicked
    // like the rest.
    view = Utils.findRequiredView(source, R.id.main_today_receipt, "field 'mainTodayReceipt' and method 'onViewClicked'");
    target.mainTodayReceipt = Utils.castView(view, R.id.main_today_receipt, "field 'mainTodayReceipt'", TextView.class);
    mainTodayReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_today_incom, "field 'mainTodayIncom' and method 'onViewClicked'");
    target.mainTodayIncom = Utils.castView(view, R.id.main_today_incom, "field 'mainTodayIncom'", TextView.class);
    mainTodayIncomView = view;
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
    ActivityMain target = this.target;
    // Clearing target before anything else makes a second unbind fail at once instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be freed even if this binder outlives the
    // activity.
    target.toolbarLeftMenu = null;
    target.toolbarTitle = null;
    target.toolbarRightMenuImg = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mWaveView = null;
    target.mainType = null;
    target.scoreService = null;
    target.goToWork = null;
    target.mainBtnSetting = null;
    target.goOffWork = null;
    target.mainScore = null;
    target.mainTodayReceipt = null;
    target.mainTodayIncom = null;

    // Removing the listeners ends the reference each anonymous listener keeps to the final target.
    toolbarLeftMenuView.setOnClickListener(null);
    toolbarLeftMenuView = null;
    toolbarRightMenuImgView.setOnClickListener(null);
    toolbarRightMenuImgView = null;
    mainTypeView.setOnClickListener(null);
    mainTypeView = null;
    goToWorkView.setOnClickListener(null);
    goToWorkView = null;
    mainBtnSettingView.setOnClickListener(null);
    mainBtnSettingView = null;
    goOffWorkView.setOnClickListener(null);
    goOffWorkView = null;
    mainTodayReceiptView.setOnClickListener(null);
    mainTodayReceiptView = null;
    mainTodayIncomView.setOnClickListener(null);
    mainTodayIncomView = null;
  }
}
