/*
 * Base for the app's screens. onCreate runs a fixed order: the initialization hook, then the
 * layout from getLayoutId, then ButterKnife binding, then the toolbar, and initView last.
 * Subclasses supply the layout and their own setup and get a shared toolbar. That toolbar has a
 * back button, a title taken from the activity label, and an optional right menu whose clicks go
 * to rightMenuOnClick. Toolbar views are found by fixed ids, so each layout must contain them.
 */
package com.melvolor.leahy.driver.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.ui.TouchImageButton;

public abstract class BaseActivity extends SwipeBackActivity {

    /**
     * Set to this in onCreate, and null before that, so it is used as the Context for intents.
     */
    public Activity activity;
    private TouchImageButton mToolbarLeftMenu;
    private TextView mToolbarTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // initialization runs before setContentView, so no views exist yet at that point. initView
        // runs after binding and toolbar setup, when all views are ready.
        initialization();
        setContentView(getLayoutId());
        // Binding has to follow setContentView, because it looks up the subclass's annotated views
        // in the layout that was just set.
        ButterKnife.bind(this);
        initToolbar();
        initView();
    }


    private void initToolbar() {
        mToolbarTitle = findViewById(R.id.toolbar_title);
        // The back button is required: if the layout has no toolbar_left_menu, this call throws a
        // NullPointerException. The title view is optional and is checked for null below.
        mToolbarLeftMenu = findViewById(R.id.toolbar_left_menu);
        mToolbarLeftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onBackPressed();
            }
        });
        if (mToolbarTitle != null) {
            // Hide the title when the activity has no label of its own
            if (getTitle().equals(getString(R.string.app_name))) {
                mToolbarTitle.setVisibility(View.GONE);
            } else {
                mToolbarTitle.setText(getTitle());
            }
        }

    }


    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    /**
     * Shows the title again even if initToolbar hid it. Returns null when the layout has no title
     * view.
     */
    public TextView setToolBarTitle(CharSequence title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setVisibility(View.VISIBLE);
            mToolbarTitle.setText(title);
        }
        return mToolbarTitle;
    }


    public ImageButton setLeftMenu(int src) {
        // Passing 0 leaves the current icon unchanged.
        if (src != 0) {
            mToolbarLeftMenu.setImageResource(src);
        }
        return mToolbarLeftMenu;
    }


    /**
     * Each overload looks the view up again and replaces any earlier listener. All of them send
     * clicks to rightMenuOnClick.
     */
    public TouchImageButton setRightMenu(int src) {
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

    public TouchImageButton setRightMenu(int touchTrue, int touchFalse) {
        TouchImageButton mToolbarRightMenu = findViewById(R.id.toolbar_right_menu_img);
        mToolbarRightMenu.setTouchImg(touchTrue, touchFalse);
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
     * This overload uses the separate toolbar_right_menu TextView, not the image button.
     */
    public TextView setRightMenu(CharSequence text) {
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

    public RelativeLayout getToolbar() {
        return findViewById(R.id.toolbar);
    }


    protected void setHideBacking() {
        // INVISIBLE rather than GONE keeps the button's space in the toolbar layout.
        mToolbarLeftMenu.setVisibility(View.INVISIBLE);
    }


    /**
     * Does nothing by default. Screens that show a right menu override it.
     */
    protected void rightMenuOnClick() {
    }

    protected abstract int getLayoutId();

    protected void initialization() {
    }

    protected abstract void initView();


    public void startActivity(Class className) {
        // Builds an explicit Intent from the stored activity, so it only works after onCreate has
        // set it.
        startActivity(new Intent(activity, className));
    }
}
