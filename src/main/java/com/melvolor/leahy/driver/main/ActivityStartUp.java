/*
 * Decides on launch whether to show a three-page image guide or go straight on to login or the
 * main screen. A preference flag keyed "First" records that the guide has been shown, so the guide
 * appears only while that key is absent. From the guide, a tap on the last page moves on once the
 * location check passes. nextActivity then picks the destination by whether a login token is held.
 */
package com.melvolor.leahy.driver.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.base.BaseMainActivity;
import com.melvolor.leahy.driver.login.ActivityLoginInputPhone;
import com.melvolor.leahy.driver.ui.DepthPageTransformer;
import com.melvolor.leahy.driver.utils.SPUtils;
import com.melvolor.leahy.driver.utils.UserPermission;

import java.util.ArrayList;
import java.util.List;

public class ActivityStartUp extends BaseMainActivity {

    private ViewPager mViewPager;
    private List<Integer> imgList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserPermission.checkPublishPermission(this);

        // Only the key's presence is tested; the stored value does not matter.
        if (SPUtils.contains(this, "First")) {
            nextActivity();
        } else {
            setContentView(R.layout.activity_main_start_up);
            mViewPager = findViewById(R.id.mViewPager);
            mViewPager.setPageTransformer(true, new DepthPageTransformer());
            // Written before the user reaches the last page, so leaving the guide early still
            // skips it on the next launch.
            SPUtils.put(this, "First", true);
            initView();
        }
    }

    private void initView() {
        imgList = new ArrayList<>();
        imgList.add(R.mipmap.sj_one);
        imgList.add(R.mipmap.sj_two);
        imgList.add(R.mipmap.sj_three);
        // Each page is a newly inflated view that is added to the container and returned as its
        // own key, which is why isViewFromObject compares identity and destroyItem removes that
        // view.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = LayoutInflater.from(ActivityStartUp.this).inflate(R.layout.item_main_start_up, null);
                ImageView img = view.findViewById(R.id.img);
                Glide.with(ActivityStartUp.this).load(imgList.get(position)).into(img);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the last page, index 2 of the three images, reacts to a tap, and
                        // only when checkLocation returns true; otherwise the user stays on the
                        // guide.
                        if (position == imgList.size() - 1 && UserPermission.checkLocation(ActivityStartUp.this)) {
                            nextActivity();
                        }
                    }
                });
                container.addView(view);
                return view;
            }
        });
    }

    private void nextActivity() {
        // An empty token leads to phone-number login and any other token to the main activity;
        // both branches finish this activity so back cannot return here.
        if (BaseApplication.getToken().equals("")) {
            startActivity(new Intent(ActivityStartUp.this, ActivityLoginInputPhone.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            finish();
        } else {
            startActivity(new Intent(ActivityStartUp.this, ActivityMain.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            finish();
        }
    }
}
