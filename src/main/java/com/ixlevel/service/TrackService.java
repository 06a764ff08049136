package com.ixlevel.service;

import android.content.Intent;
import android.os.IBinder;

import com.xdandroid.hellodaemon.AbsWorkService;

/**
 * Background track service kept alive by HelloDaemon; stopRequested tells it and the receivers
 * that tracking was stopped on purpose.
 */
public class TrackService extends AbsWorkService {
	public static boolean stopRequested = false;
	private boolean working = false;

	@Override
	public Boolean shouldStopService(Intent intent, int flags, int startId) {
		return stopRequested;
	}

	@Override
	public void startWork(Intent intent, int flags, int startId) {
		working = true;
	}

	@Override
	public void stopWork(Intent intent, int flags, int startId) {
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
	}
}
