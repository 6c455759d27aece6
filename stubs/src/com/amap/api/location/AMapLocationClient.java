// Stand-in for AMap location SDK: reports Android's LocationManager position and Geocoder city.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    /** AMap's code for "no position: permission or location service missing". */
    private static final int ERROR_NO_POSITION = 12;
    private static final String[] PROVIDERS = {"gps", "network", "fused", "passive"};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locateTask);
        handler.post(locateTask);
    }

    public void stopLocation() {
        handler.removeCallbacks(locateTask);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Unlike the AMap SDK, which gets a fresh fix through its own positioning, this stub requests
     * no update. It reports the cached fix of the first provider in PROVIDERS order that has one,
     * so on a device with no cached position every call fails with code 12. The city comes only
     * from the platform Geocoder and is null when the Geocoder is absent or fails.
     */
    private AMapLocation locate() {
        Location last = lastKnownLocation();
        if (last == null) {
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(ERROR_NO_POSITION);
            failed.setErrorInfo("定位失败：没有可用的位置，请开启定位权限和定位服务");
            return failed;
        }
        AMapLocation location = new AMapLocation(last);
        location.setCity(cityOf(last));
        return location;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String provider : PROVIDERS) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider: try the next one
            }
        }
        return null;
    }

    private String cityOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            return address.getLocality() != null ? address.getLocality() : address.getAdminArea();
        } catch (IOException e) {
            return null;
        }
    }
}
