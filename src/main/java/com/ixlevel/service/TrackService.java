/*
 * Runs the tracking work inside an AbsWorkService. startWork registers a screen on/off receiver
 * once, subscribes the service to LocationManager and requests a fix. stopWork and onServiceKilled
 * undo both through releasePower. shouldStopService reports the static stopRequested flag, which
 * GeoCodeUtils sets before it starts or stops the service, and isWorkRunning reports working.
 */
package com.ixlevel.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.IBinder;

import com.ixlevel.receiver.PowerReceiver;
import com.xdandroid.hellodaemon.AbsWorkService;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

/**
 * Background track service kept alive by HelloDaemon; stopRequested tells it and the receivers
 * that tracking was stopped on purpose. While it works it asks for a location fix and keeps the
 * CPU awake with the screen off through PowerReceiver (screen broadcasts can only be registered
 * at run time).
 */
public class TrackService extends AbsWorkService implements LocationListener {
	/**
	 * Static so that callers can change it without a service instance; shouldStopService reads it
	 * fresh on every call.
	 */
	public static boolean stopRequested = false;
	private boolean working = false;
	private PowerReceiver powerReceiver;

	@Override
	public Boolean shouldStopService(Intent intent, int flags, int startId) {
		return stopRequested;
	}

	@Override
	public void startWork(Intent intent, int flags, int startId) {
		// The null check means a repeated startWork does not register a second receiver while one
		// is still held.
		if (powerReceiver == null) {
			powerReceiver = new PowerReceiver();
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			registerReceiver(powerReceiver, filter);
		}
		// The listener is added before the request, so a fix that arrives straight away reaches
		// this service.
		LocationManager.getInstance(getApplicationContext()).addListener(this);
		LocationManager.getInstance(getApplicationContext()).requestLocation();
		working = true;
	}

	@Override
	public void stopWork(Intent intent, int flags, int startId) {
		releasePower();
		working = false;
	}

	@Override
	public Boolean isWorkRunning(Intent intent, int flags, int startId) {
		return working;
	}

	@Override
	public IBinder onBind(Intent intent, Void alwaysNull) {
		return null;
	}

	@Override
	public void onServiceKilled(Intent rootIntent) {
		releasePower();
	}

	@Override
	public void onLocation(Location location) {
	}

	private void releasePower() {
		LocationManager.getInstance(getApplicationContext()).removeListener(this);
		// Clearing the field after unregistering lets a second call, such as onServiceKilled after
		// stopWork, skip unregisterReceiver, which throws for an unregistered receiver; it also
		// lets the next startWork register again.
		if (powerReceiver != null) {
			powerReceiver.releaseWakeLock();
			unregisterReceiver(powerReceiver);
			powerReceiver = null;
		}
	}
}
