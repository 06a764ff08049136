/*
 * Singleton that takes locations from the system LocationManager, adds an address by reverse
 * geocoding, and hands each location to listeners on the main thread. Persistent listeners come
 * from addListener, one-time ones from requestLocation(listener) and are dropped after their first
 * result. Updates start only through requestLocation and stop once both lists are empty, on
 * removeListener or after a dispatch.
 */
package com.xjh.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xjh.location.listener.LocationListener;
import com.xjh.location.utils.LogUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 定位：位置来自系统 LocationManager（gps 与 network），地址由系统 Geocoder 逆地理编码后
 * 放在 Location 的 extras 中（address、province、city、area），再分发给监听者。
 */
public class LocationManager implements android.location.LocationListener {
    /**
     * Minimum time between updates in milliseconds, paired with a minimum distance of zero, so
     * each provider may report roughly every 5 seconds however little the device moved.
     */
    private static final long MIN_TIME = 5000L;
    private static LocationManager instance;

    private final Context context;
    private final android.location.LocationManager systemManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();
    private final List<LocationListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LocationListener> oneTimeListeners = new CopyOnWriteArrayList<>();
    private Location lastLocation;
    /**
     * True once at least one provider is registered; it blocks double registration and is cleared
     * only by stopIfIdle.
     */
    private boolean requesting;

    private LocationManager(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity; the
        // given context is used only when it has none.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.systemManager = (android.location.LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    public void addListener(LocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            // Duplicates are skipped so a listener is not called twice per location; adding does
            // not start updates, requestLocation must be called as well.
            listeners.add(listener);
        }
    }

    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
        oneTimeListeners.remove(listener);
        stopIfIdle();
    }

    private void stopIfIdle() {
        if (requesting && systemManager != null && listeners.isEmpty() && oneTimeListeners.isEmpty()) {
            systemManager.removeUpdates(this);
            requesting = false;
        }
    }

    /**
     * 开始定位（已在定位时不重复注册）
     */
    public void requestLocation() {
        if (requesting || systemManager == null) {
            return;
        }
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER}) {
            try {
                // Providers the device lacks are skipped; if every registration fails, requesting
                // stays false and the next call tries again.
                if (systemManager.getAllProviders().contains(provider)) {
                    systemManager.requestLocationUpdates(provider, MIN_TIME, 0f, this, Looper.getMainLooper());
                    requesting = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtils.logError("定位失败：" + e.getMessage());
            }
        }
    }

    /**
     * 只回调下一次定位结果
     */
    public void requestLocation(LocationListener listener) {
        if (listener != null) {
            oneTimeListeners.add(listener);
        }
        requestLocation();
    }

    /**
     * 最近一次定位结果，没有时取系统最后已知位置
     */
    public Location getLastLocation() {
        // The system value prefers gps over network and is not stored, so lastLocation stays null
        // until a location is dispatched; without location permission the result is null.
        if (lastLocation == null && systemManager != null) {
            try {
                Location gps = systemManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
                Location network = systemManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                return gps != null ? gps : network;
            } catch (SecurityException | IllegalArgumentException e) {
                return null;
            }
        }
        return lastLocation;
    }

    @Override
    public void onLocationChanged(final Location location) {
        if (location == null) {
            return;
        }
        // Without a geocoder backend the location is passed on at once, with no address extras.
        if (!Geocoder.isPresent()) {
            dispatch(location);
            return;
        }
        // getFromLocation can block on the network, so it runs on the single-thread executor, and
        // dispatch is posted back so listeners and lastLocation are only touched on the main
        // thread.
        geocodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fillAddress(location);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(location);
                    }
                });
            }
        });
    }

    private void fillAddress(Location location) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(address.getAddressLine(i));
            }
            // Existing extras are kept and only these four keys are added; LocationUtils reads
            // them back under the same names.
            Bundle extras = location.getExtras() == null ? new Bundle() : location.getExtras();
            extras.putString("address", text.toString());
            extras.putString("province", address.getAdminArea());
            extras.putString("city", address.getLocality());
            extras.putString("area", address.getSubLocality());
            location.setExtras(extras);
        } catch (Exception e) {
            // A geocoding failure only loses the address; the location is still dispatched.
            LogUtils.logError("逆地理编码失败：" + e.getMessage());
        }
    }

    private void dispatch(Location location) {
        lastLocation = location;
        for (LocationListener listener : listeners) {
            listener.onLocation(location);
        }
        for (LocationListener listener : oneTimeListeners) {
            // Each one-time listener is removed before it is called, and CopyOnWriteArrayList
            // iterates a snapshot, so removal inside the loop is allowed and a listener that asks
            // again from its callback stays for the next result.
            oneTimeListeners.remove(listener);
            listener.onLocation(location);
        }
        // With no persistent listeners, updates stop as soon as the last one-time request has been
        // served.
        stopIfIdle();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
