/*
 * A ScrollView subclass that adds no behaviour. It has only the two-argument constructor used by
 * layout inflation.
 */
package com.melvolor.leahy.driver.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 订单详情外层的 ScrollView
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
