/*
 * Fixes flow from the location client into onLocationChanged. It drops failed fixes, stores good
 * ones as the app-wide position, and posts them through addLocation only while a user is signed
 * in. The client exists from the first start command until onDestroy, and server replies are only
 * logged.
 */
package com.melvolor.leahy.driver.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.bean.JsonResult;
import com.melvolor.leahy.driver.constant.Key;
import com.melvolor.leahy.driver.http.GenericsCallback;
import com.melvolor.leahy.driver.http.JsonGenericsSerializator;
import com.melvolor.leahy.driver.http.Url;
import com.melvolor.leahy.driver.utils.Show;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 上班期间的定位服务：每10秒定位一次，保存为全局当前位置并上报服务器。
 * 行驶中（BaseApplication.getMapLocation() 里有 carandorderid）时一并上报该行程id。
 */
public class LocationService extends Service implements AMapLocationListener {

    private AMapLocationClient mLocationClient;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only when it is started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the running client instead of starting a second one.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(10000);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        }
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // then null, which does no harm because it is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success. Null or failed fixes change nothing and send nothing.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        BaseApplication.setaMapLocation(aMapLocation);
        // Nothing is uploaded until someone is signed in, because the request needs the user's
        // chauffeur id.
        if (BaseApplication.getUserInfo() != null) {
            addLocation(aMapLocation);
        }
    }

    /**
     * 上报位置
     */
    private void addLocation(AMapLocation aMapLocation) {
        OkHttpUtils.post()
                .url(Url.ADD_LOCATION)
                .addParams(Key.token, BaseApplication.getToken())
                .addParams(Key.chauffeurId, BaseApplication.getUserInfo().getChauffeurid())
                .addParams(Key.latitude, String.valueOf(aMapLocation.getLatitude()))
                .addParams(Key.longitude, String.valueOf(aMapLocation.getLongitude()))
                .addParams(Key.carAndOrderId, BaseApplication.getMapLocation().get(Key.carAndOrderId))
                .build()
                .execute(new GenericsCallback<JsonResult>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Show.logd("addLocation", e);
                    }

                    @Override
                    public void onResponse(JsonResult response, int id) {
                        Show.logd("addLocation", response.getMsg());
                    }
                });
    }
}
