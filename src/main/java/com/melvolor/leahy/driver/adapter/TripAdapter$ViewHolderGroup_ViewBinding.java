package com.melvolor.leahy.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.leahy.driver.R;

/**
 * Wires the trip group row's title TextView into its holder and clears it on unbind. The lookup
 * fails if the layout lacks that id or it is not a TextView. A second unbind throws because the
 * target reference was already nulled.
 */
public class TripAdapter$ViewHolderGroup_ViewBinding implements Unbinder {
    private TripAdapter.ViewHolderGroup target;

    @UiThread
    public TripAdapter$ViewHolderGroup_ViewBinding(TripAdapter.ViewHolderGroup viewHolderGroup, View view) {
        this.target = viewHolderGroup;
        viewHolderGroup.tripItemGroupTitle = Utils.findRequiredViewAsType(view, R.id.trip_item_group_title, "field 'tripItemGroupTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TripAdapter.ViewHolderGroup viewHolderGroup = this.target;
        if (viewHolderGroup == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolderGroup.tripItemGroupTitle = null;
    }
}
