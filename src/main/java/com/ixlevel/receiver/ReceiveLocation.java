/*
 * Receives a location broadcast and reads a Baidu BDLocation parcelable from the extra key
 * "localtion".
 */
package com.ixlevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;

/**
 * 广播接受定位信息
 */
public class ReceiveLocation extends BroadcastReceiver {
    private final String tag = "ReceiveLocation";

    @Override
    public void onReceive(Context context, Intent intent) {
        BDLocation location = (BDLocation) intent.getParcelableExtra("localtion");
    }
}
