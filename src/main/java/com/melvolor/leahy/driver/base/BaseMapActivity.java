package com.melvolor.leahy.driver.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;

/**
 * Base of the map screens: BaseActivity's flow (layout, ButterKnife, toolbar, initView), plus a
 * location client that keeps reporting the driver's position and a drive-route search.
 */
public abstract class BaseMapActivity extends BaseActivity implements AMapLocationListener, RouteSearch.OnRouteSearchListener {

    /**
     * The current position. Subclasses assign it in onLocationChanged (the first fix starts their
     * first load), so this class only reads it.
     */
    protected AMapLocation amapLocation;
    private AMapLocationClient mLocationClient;
    private RouteSearch mRouteSearch;

    @Override
    protected void initialization() {
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
