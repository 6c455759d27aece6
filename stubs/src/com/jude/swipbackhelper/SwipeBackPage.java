// Stand-in for SwipeBackHelper (com.jude.swipbackhelper): an activity's page that a swipe from the left edge closes.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackPage {
    private final Activity activity;
    private boolean swipeBackEnable = true;
    /** Part of the screen width, from the left edge, where a swipe may start. */
    private float swipeEdgePercent = 0.1f;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeEdgePercent(float swipeEdgePercent) {
        this.swipeEdgePercent = swipeEdgePercent;
        return this;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
        return this;
    }

    /** Puts the swipe layer between the decor view and its content. */
    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SwipeLayout layout = new SwipeLayout();
        layout.addView(content);
        decor.addView(layout);
    }

    private class SwipeLayout extends FrameLayout {
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean fromEdge;

        SwipeLayout() {
            super(activity);
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                fromEdge = swipeBackEnable && downX < getWidth() * swipeEdgePercent;
                return false;
            }
            return fromEdge && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                    && ev.getX() - downX > touchSlop && ev.getX() - downX > Math.abs(ev.getY() - downY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!fromEdge) {
                return false;
            }
            View content = getChildAt(0);
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Only the content moves; the library also draws an edge shadow and dims what
                    // lies beneath.
                    content.setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    fromEdge = false;
                    // Past a third of the width the page closes, else it slides back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    } else {
                        content.setTranslationX(0);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
