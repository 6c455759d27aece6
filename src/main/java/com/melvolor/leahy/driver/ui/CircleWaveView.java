/*
 * A single repeating linear 0-to-1 animator drives the drawing. Its update listener only
 * invalidates, and onDraw derives all ring sizes and colours from the animator's current value.
 * The animator also acts as the running flag: when it is null, onDraw draws nothing. The setters
 * only store a value and redraw. Detaching from the window calls stop(), so the infinite animator
 * does not keep running.
 */
package com.melvolor.leahy.driver.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 水波纹：start() 后从圆心不断向外扩散的圆，颜色由 waveColor 渐变到背景色 waveBgColor；stop() 停止。
 * 圆心水平居中；centerAlign 为 true 时垂直居中，否则在距底部 bottomMargin 处。
 */
public class CircleWaveView extends View {

    /** 同时扩散的圆个数 */
    private static final int WAVE_COUNT = 3;
    /** 一个圆从圆心扩散到最大的时间 */
    private static final long DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private boolean centerAlign = true;
    private int waveColor = Color.GRAY;
    private int waveBgColor = Color.WHITE;
    private float bottomMargin;
    /**
     * Non-null exactly while running. start() returns early when it is already set, so repeated
     * calls do not stack animators.
     */
    private ValueAnimator animator;

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCenterAlign(boolean centerAlign) {
        this.centerAlign = centerAlign;
        invalidate();
    }

    public void setWaveColor(int color) {
        this.waveColor = color;
        invalidate();
    }

    public void setWaveBgColor(int color) {
        this.waveBgColor = color;
        invalidate();
    }

    public void setbottomMargin(float px) {
        this.bottomMargin = px;
        invalidate();
    }

    public void start() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Cleared so that a later start() builds a fresh animator.
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = centerAlign ? getHeight() / 2f : getHeight() - bottomMargin;
        // The largest ring reaches the smaller of half the width and the distance from the top to
        // the centre.
        float maxRadius = Math.min(cx, cy);
        // 各圆相差 1/WAVE_COUNT，从最大的圆画起，小圆盖在上面
        float first = (Float) animator.getAnimatedValue() % (1f / WAVE_COUNT);
        for (int i = WAVE_COUNT - 1; i >= 0; i--) {
            float fraction = first + (float) i / WAVE_COUNT;
            paint.setColor((Integer) evaluator.evaluate(fraction, waveColor, waveBgColor));
            // Alpha is set after the colour because setColor also overwrites the paint's alpha.
            paint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(cx, cy, maxRadius * fraction, paint);
        }
    }
}
