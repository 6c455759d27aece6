/*
 * Asks the AMap client for a single position as soon as it is built; the answer arrives on
 * onLocationChanged, which on success stores it with BaseApplication and then passes it to the
 * listener, and on failure shows a toast. Set the listener right after construction, and call
 * destroy when done to release the client.
 */
package com.melvolor.leahy.driver.utils.map;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.utils.Show;

/**
 * 单次定位：创建即开始定位，成功后把位置交给 OnMapLocationListener 并保存为全局当前位置
 */
public class LocationUtils implements AMapLocationListener {

    private AMapLocationClient mLocationClient;
    private OnMapLocationListener mListener;

    public LocationUtils(Activity activity) {
        // The application context keeps the client from holding on to the activity.
        mLocationClient = new AMapLocationClient(activity.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    public void setOnMapLocationListener(OnMapLocationListener listener) {
        mListener = listener;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is the only success; a null result or any other code shows the toast and
        // the listener is not told.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            BaseApplication.setaMapLocation(aMapLocation);
            if (mListener != null) {
                mListener.onLocationChanged(aMapLocation);
            }
        } else {
            Show.makeToast("获取位置信息失败");
        }
    }

    public void destroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        mListener = null;
    }

    public interface OnMapLocationListener {
        void onLocationChanged(AMapLocation aMapLocation);
    }
}
