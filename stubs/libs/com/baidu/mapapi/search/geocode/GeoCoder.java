// Stand-in for the Baidu search SDK (not served; the geocoding service is not rebuilt): a reverse geocode answers, on the caller's listener on the main thread, with an address and a point of interest built from the coordinates it is given.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Locale;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers with the address "北纬30.123456,东经120.123456" (南纬/西经 for negative values), no
     * address parts, and one POI: the point rounded to 0.001° (about 100 m), named
     * "30.123,120.123附近". False when there is no point or listener, or after destroy().
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener target = listener;
        if (destroyed || target == null || option == null || option.location == null) {
            return false;
        }
        LatLng p = option.location;
        String address = String.format(Locale.US, "%s%.6f,%s%.6f",
                p.latitude < 0 ? "南纬" : "北纬", Math.abs(p.latitude),
                p.longitude < 0 ? "西经" : "东经", Math.abs(p.longitude));
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(p, address,
                new ReverseGeoCodeResult.AddressComponent());
        PoiInfo poi = new PoiInfo();
        poi.location = new LatLng(Math.round(p.latitude * 1000) / 1000.0, Math.round(p.longitude * 1000) / 1000.0);
        poi.name = String.format(Locale.US, "%.3f,%.3f附近", poi.location.latitude, poi.location.longitude);
        poi.address = address;
        result.getPoiList().add(poi);
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
