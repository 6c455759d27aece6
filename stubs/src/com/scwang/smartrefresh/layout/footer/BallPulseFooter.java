// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh, ball pulse footer): three balls in a row.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View implements RefreshFooter {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public BallPulseFooter(Context context) {
        super(context);
        mPaint.setColor(Color.DKGRAY);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = mSpinnerStyle == SpinnerStyle.Scale
                ? getHeight() / 8f : 4 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The three balls are drawn once and stay still, unlike the library's footer, which pulses
        // them while loading.
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(cx + i * radius * 3, cy, radius, mPaint);
        }
    }
}
