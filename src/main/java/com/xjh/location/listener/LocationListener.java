/*
 * Callback that receives each location LocationManager dispatches, on the main thread.
 */
package com.xjh.location.listener;

import android.location.Location;

/**
 * 定位结果回调
 */
public interface LocationListener {
    void onLocation(Location location);
}
