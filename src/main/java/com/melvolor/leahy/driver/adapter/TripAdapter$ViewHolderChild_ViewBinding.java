package com.melvolor.leahy.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;

/**
 * Wires a trip child row's holder fields to its views and clears them again. The constructor looks
 * up six views by id and expected type and stores them into the holder's fields; ButterKnife's
 * required lookup throws if a view is missing or of another type, so the layout must contain all
 * six ids. unbind nulls the target reference and every field, and a second call throws because
 * target is already null.
 */
public class TripAdapter$ViewHolderChild_ViewBinding implements Unbinder {
    private TripAdapter.ViewHolderChild target;

    @UiThread
    public TripAdapter$ViewHolderChild_ViewBinding(TripAdapter.ViewHolderChild viewHolderChild, View view) {
        this.target = viewHolderChild;
        viewHolderChild.tripItemChildTime = Utils.findRequiredViewAsType(view, R.id.trip_item_child_time, "field 'tripItemChildTime'", TextView.class);
        viewHolderChild.tripItemChildType = Utils.findRequiredViewAsType(view, R.id.trip_item_child_type, "field 'tripItemChildType'", TextView.class);
        viewHolderChild.tripItemChildStart = Utils.findRequiredViewAsType(view, R.id.trip_item_child_start, "field 'tripItemChildStart'", TextView.class);
        viewHolderChild.tripItemChildEnd = Utils.findRequiredViewAsType(view, R.id.trip_item_child_end, "field 'tripItemChildEnd'", TextView.class);
        viewHolderChild.tripItemChildService = Utils.findRequiredViewAsType(view, R.id.trip_item_child_service, "field 'tripItemChildService'", TextView.class);
        viewHolderChild.tripItemChildLayout = Utils.findRequiredViewAsType(view, R.id.trip_item_child_layout, "field 'tripItemChildLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TripAdapter.ViewHolderChild viewHolderChild = this.target;
        if (viewHolderChild == null) {
            // Guards against a double unbind; target being null is the marker that clearing
            // already happened.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolderChild.tripItemChildTime = null;
        viewHolderChild.tripItemChildType = null;
        viewHolderChild.tripItemChildStart = null;
        viewHolderChild.tripItemChildEnd = null;
        viewHolderChild.tripItemChildService = null;
        viewHolderChild.tripItemChildLayout = null;
    }
}
