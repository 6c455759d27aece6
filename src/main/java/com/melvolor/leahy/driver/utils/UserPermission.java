/*
 * Each public entry point hands a permission set and its own request code to check, which asks the
 * user only for those not yet granted. The request is asynchronous: the answer reaches the
 * activity's onRequestPermissionsResult with that code, so callers retry the action after a grant.
 */
package com.melvolor.leahy.driver.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已授权返回 true；未授权时向用户申请并返回 false（授权后需再次操作）
 */
public class UserPermission {

    /**
     * Distinct codes 1 to 3 let onRequestPermissionsResult tell which check started the request.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_PUBLISH = 3;

    /**
     * 清单里声明的运行时权限：定位、相机、存储、电话
     */
    private static final String[] PUBLISH_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE
    };

    /**
     * 相机（聊天发图片、拍照）
     */
    public static boolean checkCamera(Activity activity) {
        return check(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    /**
     * 定位
     */
    public static boolean checkLocation(Activity activity) {
        return check(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    /**
     * 启动时一次申请所有尚未授权的权限
     */
    public static void checkPublishPermission(Activity activity) {
        // The returned flag is ignored here; the outcome arrives through the request code.
        check(activity, PUBLISH_PERMISSIONS, REQUEST_PUBLISH);
    }

    private static boolean check(Activity activity, String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        // False means a request dialog is now pending, not that the user refused; only the denied
        // ones are asked, for example coarse location alone when fine is already granted.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        return false;
    }
}
