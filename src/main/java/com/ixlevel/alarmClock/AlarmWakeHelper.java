/*
 * Holds one process-wide wake lock. acquire creates and takes it only when none is held, and
 * release lets it go and forgets it, so a later acquire starts a new lock. Both methods are
 * synchronized on the class, so calls from different threads do not race.
 */
package com.ixlevel.alarmClock;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU (and screen) awake from the moment an alarm fires until its sound stops.
 */
public class AlarmWakeHelper {
	private static PowerManager.WakeLock wakeLock;

	public static synchronized void acquire(Context context) {
		if (wakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, AlarmWakeHelper.class.getName());
		wakeLock.acquire();
	}

	public static synchronized void release() {
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			wakeLock = null;
		}
	}
}
