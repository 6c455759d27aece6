/*
 * A NestedScrollView subclass that adds no behaviour. Only the two-argument constructor exists, so
 * it is created by layout inflation.
 */
package com.melvolor.leahy.driver.ui;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 加盟页外层的 NestedScrollView
 */
public class MyNestedScrollView extends NestedScrollView {

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
