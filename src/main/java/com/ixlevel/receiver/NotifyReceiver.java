/*
 * Restarts the tracking service on any broadcast it receives, if the service is not running and
 * the stored preferences allow it.
 */
package com.ixlevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixlevel.service.TrackService;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.GeoCodeUtils;

public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences functionConfigPre = context.getSharedPreferences("functionConfig", Context.MODE_PRIVATE);
        // The defaults are true for "location_service_exit" and false for "function_lbs". With
        // neither key written, no restart happens. Example: exit=false and lbs=true with the
        // service stopped leads to startTrackService.
        boolean locationServiceIsExit = functionConfigPre.getBoolean("location_service_exit", true);
        boolean lbs = functionConfigPre.getBoolean("function_lbs", false);
        // 定位服务未运行、未主动退出且开启了定位功能时，重启定位服务
        if (!CommonUtils.isServiceRunning(context, TrackService.class.getName()) && !locationServiceIsExit) {
            if (lbs) {
                GeoCodeUtils.startTrackService(context);
            }
        }

    }
}
