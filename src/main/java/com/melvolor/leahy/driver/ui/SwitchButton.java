/*
 * Draws a pill-shaped track, in the accent colour when checked and light grey when not, with a
 * white knob at the right or left end. There is no animation: the knob jumps on redraw. Taps go
 * through performClick into setChecked, so state changes from taps and from code share one path
 * for redraw and listener notification. Without exact or limiting size specs, the view measures
 * 52x30 dp.
 */
package com.melvolor.leahy.driver.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.melvolor.leahy.driver.R;

/**
 * 开关：点击切换。状态改变时（点击或 setChecked）回调 OnCheckedChangeListener，状态不变不回调。
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor;
    private final int offColor = 0xFFDDDDDD;
    private final int defaultWidth;
    private final int defaultHeight;
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        defaultWidth = (int) (52 * density);
        defaultHeight = (int) (30 * density);
        onColor = ContextCompat.getColor(context, R.color.colorAccent);
        // Clickable is needed for taps to reach performClick.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Returns when the state is unchanged, so the listener is not called and a listener that
        // sets the same value cannot loop.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so an OnClickListener already sees the new
        // value.
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default under wrap_content, uses an exact size as given, and caps
        // the default at an AT_MOST limit.
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        // 底
        paint.setColor(checked ? onColor : offColor);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 圆钮：关在左，开在右
        float inset = height / 15f;
        float thumbRadius = radius - inset;
        float cx = checked ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }
}
