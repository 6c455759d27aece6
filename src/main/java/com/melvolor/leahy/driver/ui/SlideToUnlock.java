/*
 * A FrameLayout holding a full-size centred hint label and a round thumb at the left. Dragging
 * moves the thumb through translationX only, so its layout position stays at the left inset. State
 * is kept in two flags. dragging is true from a down on the thumb until the matching up or cancel.
 * unlocked is true from a completed slide until reset(). onMeasure sizes the thumb from the final
 * height, and maxOffset reads laid-out widths, so touch handling relies on layout having run.
 */
package com.melvolor.leahy.driver.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvolor.leahy.driver.R;

/**
 * 滑动确认：把左边的滑块拖到最右边时回调 OnUnlockListener.onUnlock()，之后停在右边不再响应，
 * 直到 reset()。没拖到头就松手，滑块退回左边。提示文字取布局里的 android:text，或 setUnlockText()。
 */
public class SlideToUnlock extends FrameLayout {

    public interface OnUnlockListener {
        void onUnlock();
    }

    private final TextView hintText;
    private final View thumb;
    /** 滑块与边框的距离 */
    private final int inset;
    /**
     * Used as the height unless the parent gives an exact one, and as the track's corner radius.
     */
    private final int defaultHeight;
    private OnUnlockListener onUnlockListener;
    private boolean dragging;
    private boolean unlocked;
    /**
     * The finger x minus the thumb's translation at the down. Later moves subtract it, so the
     * thumb keeps the same grip point under the finger.
     */
    private float downX;

    public SlideToUnlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        inset = (int) (4 * density);
        defaultHeight = (int) (50 * density);
        int accent = ContextCompat.getColor(context, R.color.colorAccent);

        // A track is built only when the layout supplies no background. Its radius of
        // defaultHeight fully rounds the ends at the default height.
        if (getBackground() == null) {
            GradientDrawable track = new GradientDrawable();
            track.setColor(accent);
            track.setCornerRadius(defaultHeight);
            setBackground(track);
        }

        // Reads android:text from the layout. When it is absent the label starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();

        hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER);
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hintText.setText(text);
        addView(hintText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        thumb = new View(context);
        GradientDrawable thumbDrawable = new GradientDrawable();
        thumbDrawable.setShape(GradientDrawable.OVAL);
        thumbDrawable.setColor(Color.WHITE);
        thumb.setBackground(thumbDrawable);
        // Zero size for now; onMeasure sets the real square size.
        LayoutParams thumbParams = new LayoutParams(0, 0, Gravity.START | Gravity.CENTER_VERTICAL);
        thumbParams.leftMargin = inset;
        addView(thumb, thumbParams);
    }

    public void setUnlockText(String text) {
        hintText.setText(text);
    }

    public void setOnUnlockListener(OnUnlockListener onUnlockListener) {
        this.onUnlockListener = onUnlockListener;
    }

    /** 滑块回到左边，可以再次滑动 */
    public void reset() {
        unlocked = false;
        dragging = false;
        // Stops any running return animation before snapping the thumb to the left.
        thumb.animate().cancel();
        thumb.setTranslationX(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: under wrap_content at density 2, the height is 100px, the inset is 8px and the
        // thumb is 84x84.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : defaultHeight;
        // 滑块是边框内的正方形（圆）
        LayoutParams thumbParams = (LayoutParams) thumb.getLayoutParams();
        thumbParams.width = thumbParams.height = Math.max(0, height - 2 * inset);
        // Passes the chosen height as exact, so the frame and its children are measured with it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /** 滑块能移动的最大距离 */
    private float maxOffset() {
        // Example: a 600px-wide view with an 84px thumb and an 8px inset can move the thumb 600 -
        // 84 - 16 = 500px.
        return Math.max(0, getWidth() - thumb.getWidth() - 2 * inset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once unlocked, every touch is consumed and ignored until reset().
        if (unlocked) {
            return true;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit test uses the thumb's drawn position (layout left plus translation). A
                // down outside the thumb returns false, so the rest of that gesture is not
                // delivered here.
                float left = thumb.getLeft() + thumb.getTranslationX();
                if (x < left || x > left + thumb.getWidth()) {
                    return false;
                }
                dragging = true;
                thumb.animate().cancel();
                downX = x - thumb.getTranslationX();
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Clamped between 0 and maxOffset, so the thumb never leaves the track.
                    thumb.setTranslationX(Math.min(maxOffset(), Math.max(0, x - downX)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // Only a real up with the thumb at the far end unlocks. The clamp makes the
                // translation equal maxOffset there. A cancel always springs back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && thumb.getTranslationX() >= maxOffset()) {
                    unlocked = true;
                    if (onUnlockListener != null) {
                        onUnlockListener.onUnlock();
                    }
                } else {
                    // A 200ms slide back to the left. A new down on the thumb cancels it midway.
                    thumb.animate().translationX(0).setDuration(200).start();
                }
                return true;
            default:
                return dragging;
        }
    }
}
