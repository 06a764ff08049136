// Stand-in for the Baidu map SDK (not served): a marker icon (a drawable resource id).
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
