// Stand-in for the Baidu search SDK (not served): the point a reverse geocode asks about.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption newVersion(int newVersion) {
        return this;
    }

    /**
     * Ignored here; Baidu limits the point-of-interest search to this radius.
     */
    public ReverseGeoCodeOption radius(int radius) {
        return this;
    }
}
