// Stand-in for the Baidu search SDK (not served; the geocoding service is not rebuilt): a reverse geocode answers, on the caller's listener on the main thread, with an address built from the coordinates it is given.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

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
     * Answers with the address "北纬30.123456,东经120.123456" (南纬/西经 for negative values) and
     * no address parts or POIs, which no service here can supply. False when there is no point or
     * listener, or after destroy().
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
