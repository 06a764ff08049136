/*
 * Starts the camera screen for a result, first making sure camera, storage and location
 * permissions are all granted. When any is missing, all of them are requested together, and the
 * camera starts only once every one is granted, after also asking LocationManager for a location
 * fix. The same requestCode is put in the intent as an extra and used as the activity request
 * code.
 */
package com.ixlevel.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixlevel.base.PermissionInterceptor;
import com.xjh.location.LocationManager;

import java.util.List;

import xin.lsxjh.camera.CameraActivity;

public class CameraLauncher {
    public static final boolean isVivo = Build.BRAND.equalsIgnoreCase("vivo");
    public static void launchCamera(final Activity activity, final boolean isPostPosition, final int requestCode) {
        final boolean isCandomPhotograph = XXPermissions.isGranted(activity, Permission.CAMERA);
        final boolean isCanWriteStoragePermission = XXPermissions.isGranted(activity, Permission.Group.STORAGE);
        final boolean isCanLocation = XXPermissions.isGranted(activity, Permission.ACCESS_COARSE_LOCATION,Permission.ACCESS_FINE_LOCATION);
        // On this already-granted path no location request is made; only the permission path below
        // triggers one.
        if (isCandomPhotograph && isCanWriteStoragePermission&&isCanLocation) {
            Intent intent = new Intent(activity, CameraActivity.class);
            intent.putExtra("isPostPosition",isPostPosition);
            intent.putExtra("requestCode",requestCode);
            activity.startActivityForResult(intent, requestCode);

        } else {
            XXPermissions.with(activity)
                    // 申请单个权限
                    .permission(Permission.CAMERA)
                    // 申请多个权限
                    .permission(Permission.Group.STORAGE)
                    // 申请多个权限
                    .permission(Permission.ACCESS_COARSE_LOCATION,Permission.ACCESS_FINE_LOCATION)
                    .interceptor(new PermissionInterceptor())
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            // A partial grant does nothing, so the camera opens only when every
                            // requested permission is held.
                            if (all) {
                                LocationManager.getInstance(activity).requestLocation();
                                Intent intent = new Intent(activity, CameraActivity.class);
                                intent.putExtra("isPostPosition",isPostPosition);
                                intent.putExtra("requestCode",requestCode);
                                activity.startActivityForResult(intent, requestCode);
                            }
                        }
                    });
        }
    }

    /**
     * isPostPosition defaults to true.
     */
    public static void launchCamera(final Activity activity, final int requestCode) {
        launchCamera(activity, true, requestCode);
    }
}
