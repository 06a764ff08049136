/*
 * Wraps location requests, address text, reverse geocoding and the TrackService switch. Reverse
 * geocoding has two forms: an asynchronous one through the Baidu GeoCoder with a caller listener,
 * and a blocking one through Android's Geocoder whose successful results are cached by rounded
 * coordinates. The track switch sets TrackService.stopRequested before starting or stopping the
 * service.
 */
package com.ixlevel.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.MyGeoCodeResult;
import com.ixlevel.service.TrackService;
import com.xjh.location.LocationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 定位、地址与轨迹服务
 */
public class GeoCodeUtils {
    /** 逆地理编码结果缓存，键为保留 5 位小数的坐标 */
    private static final Map<String, MyGeoCodeResult> cache = new HashMap<>();

    /**
     * 开始定位，结果通过 LocationManager 的监听回调
     */
    public static void startLocation(Context context) {
        // Only issues a request; the fix goes to listeners added with LocationManager.addListener,
        // as TrackService does.
        LocationManager.getInstance(context).requestLocation();
    }

    /**
     * 位置的地址文字（用于水印等）；没有地址时为坐标，没有位置时为空串
     */
    public static String getAddress(Location location) {
        if (location == null) {
            return "";
        }
        Bundle extras = location.getExtras();
        String address = extras == null ? null : extras.getString("address");
        if (address != null && address.length() > 0) {
            return address;
        }
        // Locale.US keeps '.' as the decimal mark. For example, latitude -33.5 and longitude
        // 151.25 give "南纬33.500000,东经151.250000".
        return String.format(Locale.US, "%s%.6f,%s%.6f",
                location.getLatitude() < 0 ? "南纬" : "北纬", Math.abs(location.getLatitude()),
                location.getLongitude() < 0 ? "西经" : "东经", Math.abs(location.getLongitude()));
    }

    /**
     * 逆地理编码，结果回调到 listener
     */
    public static void reverseGeocode(Location location, OnGetGeoCoderResultListener listener) {
        // A new GeoCoder is made on every call, and the result arrives later through the listener,
        // not as a return value.
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(listener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    /**
     * 同步逆地理编码（在工作线程调用）；status 0 成功，1 没有结果
     */
    public static MyGeoCodeResult reverseGeocode(double latitude, double longitude) {
        // Rounding to 5 decimals makes nearby fixes share one entry; for example, 30.123456 and
        // 30.123459 both become 30.12346. The lock is held only for the lookup and the store, so
        // two threads may query the same key and the later put wins.
        String key = String.format(Locale.US, "%.5f,%.5f", latitude, longitude);
        synchronized (cache) {
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
        }
        // This status-1 result with no data is what comes back when no address is found or the
        // Geocoder throws, for example with no network.
        MyGeoCodeResult result = new MyGeoCodeResult(1, null);
        try {
            List<Address> addresses = new Geocoder(BaseApplication.getInstance(), Locale.CHINA)
                    .getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                MyGeoCodeResult.Result data = new MyGeoCodeResult.Result();
                StringBuilder text = new StringBuilder();
                // getMaxAddressLineIndex is -1 when there are no lines, so the loop is skipped and
                // formatted_address becomes an empty string.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    text.append(address.getAddressLine(i));
                }
                data.formatted_address = text.toString();
                data.sematic_description = address.getFeatureName();
                data.addressComponent = new MyGeoCodeResult.AddressComponent();
                data.addressComponent.province = address.getAdminArea();
                data.addressComponent.city = address.getLocality();
                data.addressComponent.district = address.getSubLocality();
                // Only successful results are stored, so a failed coordinate is queried again on
                // the next call.
                result = new MyGeoCodeResult(0, data);
                synchronized (cache) {
                    cache.put(key, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The Context argument is ignored.
     */
    public static void clearCache(Context context) {
        synchronized (cache) {
            cache.clear();
        }
    }

    /**
     * 是否开通了定位（轨迹）功能
     */
    public static boolean hasTrackFunction(Context context) {
        // Reads the function_lbs flag from the functionConfig preferences; the result is false
        // when the flag was never written.
        return context.getSharedPreferences("functionConfig", Context.MODE_PRIVATE)
                .getBoolean("function_lbs", false);
    }

    public static void startTrackService(Context context) {
        // The flag is cleared before starting because shouldStopService returns it; left at true,
        // the service would be told to stop straight away.
        TrackService.stopRequested = false;
        context.startService(new Intent(context, TrackService.class));
    }

    public static void stopTrackService(Context context) {
        TrackService.stopRequested = true;
        context.stopService(new Intent(context, TrackService.class));
    }
}
