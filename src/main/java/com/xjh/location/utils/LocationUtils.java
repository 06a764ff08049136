/*
 * Converts an android Location into a LocationParameter, reading the address parts LocationManager
 * stored in its extras.
 */
package com.xjh.location.utils;

import android.location.Location;
import android.os.Bundle;

import com.xjh.location.bean.LocationParameter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 定位结果转换
 */
public class LocationUtils {
    /** 无效定位的类型 */
    public static final String NO_AVAIL = "to_no_avail";

    /**
     * 地址信息由 LocationManager 逆地理编码后放在 Location 的 extras 中
     */
    public static LocationParameter toLocationParameter(Location location) {
        LocationParameter parameter = new LocationParameter();
        // A null location, or one at exactly 0,0, counts as none: it gets the NO_AVAIL type and
        // the current time, and every other field stays empty.
        if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
            parameter.setLocType(NO_AVAIL);
            parameter.setDateTimeStr(formatTime(System.currentTimeMillis()));
            return parameter;
        }
        parameter.setLatitude(location.getLatitude());
        parameter.setLongitude(location.getLongitude());
        parameter.setLocType(location.getProvider());
        // A location with no time, where getTime is 0, is stamped with the current time instead.
        parameter.setDateTimeStr(formatTime(location.getTime() > 0 ? location.getTime() : System.currentTimeMillis()));
        Bundle extras = location.getExtras();
        if (extras != null) {
            parameter.setAddress(extras.getString("address"));
            parameter.setProvince(extras.getString("province"));
            parameter.setCity(extras.getString("city"));
            parameter.setArea(extras.getString("area"));
        }
        return parameter;
    }

    private static String formatTime(long millis) {
        // A new formatter per call means no SimpleDateFormat, which keeps mutable state, is shared
        // between callers.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
