// Stand-in for XXPermissions (not served): runs one request on the Activity's result registry: the system dialog for the runtime permissions, then the settings page of each special one, then reports what is granted and what is denied.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

final class PermissionRequester {
    private static final AtomicInteger SEQ = new AtomicInteger();
    private final ComponentActivity activity;
    private final List<String> allPermissions;
    private final IPermissionInterceptor interceptor;
    private final OnPermissionCallback callback;
    private final List<String> pendingSpecial = new ArrayList<>();
    private final Set<String> grantedByResult = new HashSet<>();

    private PermissionRequester(ComponentActivity activity, List<String> allPermissions,
                                IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        this.activity = activity;
        this.allPermissions = allPermissions;
        this.interceptor = interceptor;
        this.callback = callback;
    }

    static void launch(Activity activity, List<String> allPermissions, IPermissionInterceptor interceptor,
                       OnPermissionCallback callback) {
        // Only a ComponentActivity can request here, and any other Activity throws; the library
        // itself requests through a Fragment it adds to any Activity.
        if (!(activity instanceof ComponentActivity)) {
            throw new IllegalArgumentException("XXPermissions stand-in requests through a ComponentActivity");
        }
        new PermissionRequester((ComponentActivity) activity, allPermissions, interceptor, callback).start();
    }

    private void start() {
        List<String> runtime = new ArrayList<>();
        for (String permission : allPermissions) {
            if (XXPermissions.isGrantedPermission(activity, permission)) continue;
            if (Permission.isSpecial(permission)) {
                pendingSpecial.add(permission);
            } else {
                runtime.add(permission);
            }
        }
        if (runtime.isEmpty()) {
            nextSpecial();
            return;
        }
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(activity.getActivityResultRegistry().register("XXPermissions#" + SEQ.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.get(0).unregister();
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (Boolean.TRUE.equals(entry.getValue())) grantedByResult.add(entry.getKey());
                    }
                    nextSpecial();
                }));
        launcher.get(0).launch(runtime.toArray(new String[0]));
    }

    private void nextSpecial() {
        if (pendingSpecial.isEmpty()) {
            finish();
            return;
        }
        String permission = pendingSpecial.remove(0);
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = Permission.REQUEST_INSTALL_PACKAGES.equals(permission)
                ? new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
                : new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri);
        final List<ActivityResultLauncher<Intent>> launcher = new ArrayList<>();
        launcher.add(activity.getActivityResultRegistry().register("XXPermissions#" + SEQ.getAndIncrement(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get(0).unregister();
                    nextSpecial();
                }));
        try {
            launcher.get(0).launch(intent);
        } catch (RuntimeException e) {
            launcher.get(0).unregister();
            nextSpecial();
        }
    }

    private void finish() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : allPermissions) {
            if (grantedByResult.contains(permission) || XXPermissions.isGrantedPermission(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, allPermissions, granted, true, callback);
        } else {
            boolean doNotAskAgain = XXPermissions.isDoNotAskAgainPermissions(activity, denied.toArray(new String[0]));
            interceptor.deniedPermissionRequest(activity, allPermissions, denied, doNotAskAgain, callback);
            if (!granted.isEmpty()) {
                interceptor.grantedPermissionRequest(activity, allPermissions, granted, false, callback);
            }
        }
        interceptor.finishPermissionRequest(activity, allPermissions, false, callback);
    }
}
