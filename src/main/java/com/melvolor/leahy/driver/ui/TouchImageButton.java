/*
 * Extends ImageButton with setTouchImg, which builds a state list drawable from two drawable
 * resource ids: the first is shown while pressed, the second otherwise.
 */
package com.melvolor.leahy.driver.ui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 按下时换图的 ImageButton
 */
public class TouchImageButton extends ImageButton {

    public TouchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param touchTrue  按下时的图片
     * @param touchFalse 平时的图片
     */
    public void setTouchImg(int touchTrue, int touchFalse) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getContext(), touchTrue));
        // The empty state set matches every state. A state list takes the first match, so this
        // entry must come after the pressed one.
        drawable.addState(new int[]{}, ContextCompat.getDrawable(getContext(), touchFalse));
        setImageDrawable(drawable);
    }
}
