/*
 * Abstract base activity for swipe-back list screens that show one RecyclerView inside a
 * SmartRefreshLayout with pull-to-refresh only. onCreate fixes the order: the initialization hook
 * runs before setContentView, then the layout from getLayoutId is inflated and bound with
 * ButterKnife. After that the toolbar and refresh views are wired, and the subclass's initView
 * runs last. Subclasses supply onRefresh from OnRefreshListener and set mAdapter themselves. The
 * toolbar helpers route every right-menu click to rightMenuOnClick.
 */
package com.melvolor.leahy.driver.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.adapter.QuickAdapter;
import com.melvolor.leahy.driver.ui.TouchImageButton;

public abstract class BaseRefreshActivity extends SwipeBackActivity implements OnRefreshListener{
    public Activity activity;
    public QuickAdapter mAdapter;
    /**
     * Assigned by initRefreshView before initView runs, so subclasses can use this and
     * mRecyclerView there; the layout must contain views with ids mSmartRefreshLayout and
     * mRecyclerView.
     */
    public SmartRefreshLayout mSmartRefreshLayout;
    public RecyclerView mRecyclerView;
    private TextView mToolbarTitle;
    private TouchImageButton mToolbarLeftMenu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so initialization, initView and startActivity(Class) can all
        // use it.
        activity = this;
        //相关初始化自己在子类继承该方法
        initialization();
        // Inflation comes after initialization, so that hook can do work that must precede
        // setContentView but cannot touch any views yet.
        setContentView(getLayoutId());
        //bind ButterKnife
        ButterKnife.bind(this);
        //初始化toolbar
        initToolbar();
       initRefreshView();
        //初始化view
        initView();
    }

    /*初始化Refresh*/
    private void initRefreshView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Load-more is switched off so only onRefresh is ever triggered, and autoRefresh starts a
        // refresh when the screen opens without the user pulling.
        mSmartRefreshLayout.setEnableLoadmore(false);//禁止加载更多
        mSmartRefreshLayout.autoRefresh();//自动刷新
    }

    /**
     * 默认有toolbar Title
     */
    private void initToolbar() {
        mToolbarTitle = findViewById(R.id.toolbar_title);
        // toolbar_left_menu must exist in the layout because its listener is set without a null
        // check, while toolbar_title is optional.
        mToolbarLeftMenu = findViewById(R.id.toolbar_left_menu);
        //默认返回onBackPressed()
        mToolbarLeftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (mToolbarTitle != null) {
            // A title equal to the app name counts as no title of its own, so the title view is
            // hidden; setToolBarTitle shows it again.
            if (getTitle().equals(getString(R.string.app_name))) {
                mToolbarTitle.setVisibility(View.GONE);
            } else {
                // 获取activity中的title
                mToolbarTitle.setText(getTitle());
            }
        }
    }

    /**
     *getToolbarTitle
     */
    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    public TextView setToolBarTitle(CharSequence title) {
        if (mToolbarTitle != null) {
            // Makes the view visible again in case initToolbar hid it; returns null when the
            // layout has no toolbar_title.
            mToolbarTitle.setVisibility(View.VISIBLE);
            mToolbarTitle.setText(title);
        }
        return mToolbarTitle;
    }

    /**
     *设置左边的menu
     */
    public ImageButton setLeftMenu(int src){
        // Passing 0 keeps the icon the button already has.
        if (src != 0)
        mToolbarLeftMenu.setImageResource(src);//默认显示一个icon
        return mToolbarLeftMenu;
    }

    /**
     *设置右边的menu
     */
    public TouchImageButton setRightMenu(int src){
        // Each call looks the button up again and replaces its click listener, so calling twice
        // still leaves one listener.
        TouchImageButton mToolbarRightMenu = findViewById(R.id.toolbar_right_menu_img);
        mToolbarRightMenu.setImageResource(src);
        mToolbarRightMenu.setVisibility(View.VISIBLE);
        mToolbarRightMenu.setClickable(true);
        mToolbarRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightMenuOnClick();
            }
        });
        return mToolbarRightMenu;
    }
    /**
     *设置右边的menu
     */
    public TouchImageButton setRightMenu(int touchTrue,int touchFalse){
        TouchImageButton mToolbarRightMenu = findViewById(R.id.toolbar_right_menu_img);
        // Instead of one image, the pair of resources is handed to TouchImageButton.setTouchImg.
        mToolbarRightMenu.setTouchImg(touchTrue,touchFalse);
        mToolbarRightMenu.setVisibility(View.VISIBLE);
        mToolbarRightMenu.setClickable(true);
        mToolbarRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightMenuOnClick();
            }
        });
        return mToolbarRightMenu;
    }

    public TextView setRightMenu(CharSequence text){
        // Uses the separate text view toolbar_right_menu rather than the image button, and clicks
        // still reach rightMenuOnClick.
        TextView mToolbarRightMenu = findViewById(R.id.toolbar_right_menu);
        mToolbarRightMenu.setText(text);
        mToolbarRightMenu.setVisibility(View.VISIBLE);
        mToolbarRightMenu.setClickable(true);
        mToolbarRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightMenuOnClick();
            }
        });
        return mToolbarRightMenu;
    }

    /**
     *get toolbar
     */
    public RelativeLayout getToolbar() {
        return findViewById(R.id.toolbar);
    }

    /**
     *隐藏backing
     */
    protected void setHideBacking() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mToolbarLeftMenu.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置rightMenuOnClick方法  、
     * *子类有重新的需求 覆盖该方法即可
     */
    protected void rightMenuOnClick(){}
    /**
         *getLayoutId
         */
    protected abstract int getLayoutId();
    /**
     *子类有重新的需求 在子类中重新  不在该activity中执行任何代码
     */
    protected void initialization(){}
    /**
     *子类实现的初始化view方法
     */
    protected abstract void initView();
    /**
     * 简化跳转
     */
    public void startActivity(Class className) {
        // Uses the activity field, so this works only after onCreate has set it.
        startActivity(new Intent(activity, className));
    }
}
