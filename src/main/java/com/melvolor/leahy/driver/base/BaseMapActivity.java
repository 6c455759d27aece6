package com.melvolor.leahy.driver.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.melvolor.leahy.driver.R;

/**
 * Base of the map screens. Same flow as BaseActivity (layout, ButterKnife, toolbar, initView), plus
 * a location client that keeps reporting the driver's position and a drive-route search.
 */
public abstract class BaseMapActivity extends AppCompatActivity implements AMapLocationListener, RouteSearch.OnRouteSearchListener {

    public Activity activity;
    /**
     * The current position. Subclasses assign it in onLocationChanged (the first fix starts their
     * first load), so this class only reads it.
     */
    protected AMapLocation amapLocation;
    private TextView mToolbarTitle;
    private AMapLocationClient mLocationClient;
    private RouteSearch mRouteSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initToolbar();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        initView();
        initLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    private void initToolbar() {
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        findViewById(R.id.toolbar_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseMapActivity.this.onBackPressed();
            }
        });
        if (mToolbarTitle != null) {
            if (getTitle().equals(getString(R.string.app_name))) {
                mToolbarTitle.setVisibility(View.GONE);
            } else {
                mToolbarTitle.setText(getTitle());
            }
        }
    }

    public TextView setToolBarTitle(CharSequence title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setVisibility(View.VISIBLE);
            mToolbarTitle.setText(title);
        }
        return mToolbarTitle;
    }

    public TextView setRightMenu(CharSequence text) {
        TextView mToolbarRightMenu = (TextView) findViewById(R.id.toolbar_right_menu);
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

    protected void rightMenuOnClick() {
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * 持续定位，每2秒回调一次 onLocationChanged
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(2000);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    /**
     * Keeps a good fix application-wide. Subclasses call super first and handle failures
     * (null or error code != 0) themselves.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            BaseApplication.setaMapLocation(aMapLocation);
        }
    }

    /**
     * 规划从当前位置到目的地的驾车路线，结果回调 onDriveRouteSearched
     */
    protected void setMapRoutePlanning(double latitude, double longitude) {
        AMapLocation from = amapLocation != null ? amapLocation : BaseApplication.getaMapLocation();
        if (from == null) {
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(from.getLatitude(), from.getLongitude()),
                new LatLonPoint(latitude, longitude));
        mRouteSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, ""));
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
    }
}
