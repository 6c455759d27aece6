/*
 * Connects the profile screen's layout to its activity. Five view fields are filled, and seven
 * views forward clicks to onViewClicked, which receives the tapped view to tell them apart. Three
 * of the clickable views are also fields; the other four are found only so a listener can be
 * attached. unbind clears the fields and listeners and may run only once.
 */
package com.melvolor.leahy.driver.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.CircleImageView;

public class ActivityMe_ViewBinding implements Unbinder {
  private ActivityMe target;

  /**
   * Clickable views are kept here because the activity holds no field for four of them, yet unbind
   * must still detach their listeners.
   */
  private View meHeadView;

  private View meNameView;

  private View meStarView;

  private View meBtnReturnView;

  private View meTripsView;

  private View meWalletView;

  private View meBtnSignOutView;

  @UiThread
  public ActivityMe_ViewBinding(ActivityMe target) {
    // Binds from the decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMe_ViewBinding(final ActivityMe target, View source) {
    this.target = target;

    View view;
    // The head view is looked up once, cast to CircleImageView for the field, and then wired for
    // clicks.
    view = Utils.findRequiredView(source, R.id.me_head, "field 'meHead' and method 'onViewClicked'");
    target.meHead = Utils.castView(view, R.id.me_head, "field 'meHead'", CircleImageView.class);
    meHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // meMsg is display-only: a field with no listener.
    target.meMsg = Utils.findRequiredViewAsType(source, R.id.me_msg, "field 'meMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.me_name, "field 'meName' and method 'onViewClicked'");
    target.meName = Utils.castView(view, R.id.me_name, "field 'meName'", TextView.class);
    meNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_star, "field 'meStar' and method 'onViewClicked'");
    target.meStar = Utils.castView(view, R.id.me_star, "field 'meStar'", TextView.class);
    meStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // From here on the views are click targets only, and the activity never gets a reference to
    // them.
    view = Utils.findRequiredView(source, R.id.me_btn_return, "method 'onViewClicked'");
    meBtnReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_trips, "method 'onViewClicked'");
    meTripsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_wallet, "method 'onViewClicked'");
    meWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_btn_sign_out, "method 'onViewClicked'");
    meBtnSignOutView = view;
    // Debounced like the others, so rapid repeat taps are dropped rather than each calling
    // onViewClicked.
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
    ActivityMe target = this.target;
    // Throws on a second call, because target is nulled before the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meHead = null;
    target.meMsg = null;
    target.meName = null;
    target.meStar = null;
    target.mRecyclerView = null;

    // Listeners are removed after the fields are nulled. The saved views make this possible.
    meHeadView.setOnClickListener(null);
    meHeadView = null;
    meNameView.setOnClickListener(null);
    meNameView = null;
    meStarView.setOnClickListener(null);
    meStarView = null;
    meBtnReturnView.setOnClickListener(null);
    meBtnReturnView = null;
    meTripsView.setOnClickListener(null);
    meTripsView = null;
    meWalletView.setOnClickListener(null);
    meWalletView = null;
    meBtnSignOutView.setOnClickListener(null);
    meBtnSignOutView = null;
  }
}
