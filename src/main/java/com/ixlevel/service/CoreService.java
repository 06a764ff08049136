package com.ixlevel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The app's long-running service; screens bind to it through LocalBinder.
 */
public class CoreService extends Service {
	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
		public CoreService getService() {
			return CoreService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
