/*
 * Restarts location tracking through GeoCodeUtils when a broadcast with the action
 * "location_service_restart" arrives.
 */
package com.ixlevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlevel.utils.GeoCodeUtils;
import com.orhanobut.logger.Logger;

/**
 * location service restart broadcast
 *
 */
public class LocationBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("进入重启定位广播", new Object[0]);
        // Every broadcast is logged, but only this action triggers the restart.
        if ("location_service_restart".equals(intent.getAction())) {
            GeoCodeUtils.startTrackService(context);
            Logger.d("重新启动定位服务", new Object[0]);
        }
    }
}
