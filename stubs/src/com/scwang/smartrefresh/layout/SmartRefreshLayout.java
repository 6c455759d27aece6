// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh, the layout): pull down to refresh, drag past the end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content child. The header (from the default header creator) is shown at the top while
 * refreshing, the footer (from the default footer creator) at the bottom while loading more; both
 * are made when the layout is attached. A drag down while the content can't scroll up starts a
 * refresh; a drag up, or a fling after it, that leaves the content unable to scroll down starts
 * loading more. Each lasts until finishRefresh / finishLoadmore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private View mContent;
    private View mHeader;
    private View mFooter;
    private int[] mPrimaryColors;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private float mDownY;
    private boolean mGestureUsed;// 本次手势已触发刷新或加载
    private boolean mDraggedUp;// 用户上拉过，惯性滑到底也加载更多

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mDraggedUp && !canContentScroll(1)) {
                mDraggedUp = false;
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpHeaderAndFooter();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDetachedFromWindow();
    }

    private void setUpHeaderAndFooter() {
        if (mContent == null && getChildCount() > 0) {
            mContent = getChildAt(0);
        }
        float density = getResources().getDisplayMetrics().density;
        if (mHeader == null && sHeaderCreater != null) {
            mHeader = (View) sHeaderCreater.createRefreshHeader(getContext(), this);
            mHeader.setVisibility(GONE);
            addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * density), Gravity.TOP));
            applyPrimaryColors();
        }
        if (mFooter == null && sFooterCreater != null) {
            mFooter = (View) sFooterCreater.createRefreshFooter(getContext(), this);
            mFooter.setVisibility(GONE);
            addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density), Gravity.BOTTOM));
        }
    }

    private void applyPrimaryColors() {
        if (mHeader instanceof RefreshHeader && mPrimaryColors != null) {
            ((RefreshHeader) mHeader).setPrimaryColors(mPrimaryColors);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mGestureUsed = false;
                mDraggedUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mGestureUsed) {
                    break;
                }
                if (dy > mTouchSlop && !canContentScroll(-1)) {
                    mGestureUsed = true;
                    startRefresh();
                } else if (dy < -mTouchSlop) {
                    mDraggedUp = true;
                    if (!canContentScroll(1)) {
                        mGestureUsed = true;
                        mDraggedUp = false;
                        startLoadmore();
                    }
                }
                break;
        }
        return handled;
    }

    /**
     * direction -1: up, 1: down; asks the content, or the first scrolling view inside it.
     */
    private boolean canContentScroll(int direction) {
        View target = findScrollable(mContent);
        if (target == null) {
            target = mContent;
        }
        return target != null && target.canScrollVertically(direction);
    }

    private static View findScrollable(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // 没有监听时不开始，否则没人结束它
    private void startRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading || mRefreshListener == null) {
            return;
        }
        setUpHeaderAndFooter();
        mRefreshing = true;
        if (mHeader != null) {
            mHeader.setVisibility(VISIBLE);
            if (mEnableHeaderTranslationContent && mContent != null) {
                // The content jumps down by the header's height at once, where the library's
                // layout follows the finger while pulling and animates into place.
                mContent.setTranslationY(mHeader.getLayoutParams().height);
            }
        }
        mRefreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        if (!mEnableLoadmore || mLoading || mRefreshing || mLoadmoreListener == null) {
            return;
        }
        setUpHeaderAndFooter();
        mLoading = true;
        if (mFooter != null) {
            mFooter.setVisibility(VISIBLE);
            if (mContent != null) {
                mContent.setTranslationY(-mFooter.getLayoutParams().height);
            }
        }
        mLoadmoreListener.onLoadmore(this);
    }

    /**
     * Posts the start of a refresh to the main thread; false when refreshing is off or running.
     */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        if (mHeader != null) {
            mHeader.setVisibility(GONE);
        }
        if (mContent != null) {
            mContent.setTranslationY(0);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        if (mFooter != null) {
            mFooter.setVisibility(GONE);
        }
        if (mContent != null) {
            mContent.setTranslationY(0);
        }
        return this;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        applyPrimaryColors();
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        mEnableHeaderTranslationContent = enable;
        return this;
    }
}
