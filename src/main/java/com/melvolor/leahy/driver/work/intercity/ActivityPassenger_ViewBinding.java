/*
 * Binds the three views that ActivityPassenger reads from its layout, and clears them again. The
 * one-argument constructor looks them up under the activity's window decor view, while the
 * two-argument one accepts any root. Each lookup throws an exception naming the field if the id is
 * absent or has the wrong type. unbind nulls the fields and may run only once per binder.
 */
package com.melvolor.leahy.driver.work.intercity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.SlideToUnlock;

public class ActivityPassenger_ViewBinding implements Unbinder {
  private ActivityPassenger target;

  @UiThread
  public ActivityPassenger_ViewBinding(ActivityPassenger target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPassenger_ViewBinding(ActivityPassenger target, View source) {
    this.target = target;

    target.passengerHint = Utils.findRequiredViewAsType(source, R.id.passenger_hint, "field 'passengerHint'", TextView.class);
    target.slidetounlock = Utils.findRequiredViewAsType(source, R.id.slidetounlock, "field 'slidetounlock'", SlideToUnlock.class);
    target.passengerBottomView = Utils.findRequiredViewAsType(source, R.id.passenger_bottom_view, "field 'passengerBottomView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPassenger target = this.target;
    // A second unbind on the same binder throws here, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passengerHint = null;
    target.slidetounlock = null;
    target.passengerBottomView = null;
  }
}
