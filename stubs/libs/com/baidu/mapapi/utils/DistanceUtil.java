// Stand-in for the Baidu map SDK (not served): great-circle distance through Android's Location.distanceBetween.
package com.baidu.mapapi.utils;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {

    /** Distance in metres between two points; -1 if either is null. */
    public static double getDistance(LatLng p1, LatLng p2) {
        if (p1 == null || p2 == null) {
            return -1;
        }
        float[] result = new float[1];
        Location.distanceBetween(p1.latitude, p1.longitude, p2.latitude, p2.longitude, result);
        return result[0];
    }
}
