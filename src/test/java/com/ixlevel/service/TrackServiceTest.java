/*
 * Logs in, builds the main screen from the login's intent and finds the TrackService start among
 * the started services. It then runs the service and toggles screen broadcasts to check the wake
 * lock. Next it turns function_lbs off in the functionConfig preferences and rebuilds the main
 * screen, expecting TrackService to be stopped, marked by the static TrackService.stopRequested.
 * Finally it turns the flag back on and sends BOOT_COMPLETED, expecting a restart.
 */
package com.ixlevel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixlevel.StartTestSupport;
import com.ixlevel.activity.MainActivity;
import com.ixlevel.login.JHLoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Location keep-alive: the main screen starts TrackService for a user with 定位, which keeps the
 * CPU awake while the screen is off, and stops it once the feature is gone; NotifyReceiver
 * restarts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackServiceTest {

	@Test
	public void mainScreenStartsAndStopsTrackingAndScreenOffHoldsWakeLock() {
		StartTestSupport.freshProcess();
		Intent main = JHLoginActivityTest.loginToMain();
		Application app = RuntimeEnvironment.getApplication();
		// Drops services started during login, so the search below finds the one the main screen
		// started.
		shadowOf(app).clearStartedServices();
		Robolectric.buildActivity(MainActivity.class, main).setup();
		Intent start = startedTrackService(app);
		// Robolectric only records startService calls, so the test builds and runs the service
		// itself. Its screen receivers are live only after create and startCommand.
		TrackService service = Robolectric.buildService(TrackService.class, start).create().startCommand(0, 1).get();

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		// The latest wake lock is checked: held while the screen is off, released once it is on
		// again.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// The feature list no longer holds 定位: the main screen stops tracking.
		SharedPreferences config = app.getSharedPreferences("functionConfig", 0);
		// commit() writes synchronously, so the rebuilt main screen reads the new value.
		config.edit().putBoolean("function_lbs", false).commit();
		Robolectric.buildActivity(MainActivity.class, main).setup();
		assertEquals(TrackService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(TrackService.stopRequested);

		// NotifyReceiver brings it back once the feature is on again.
		config.edit().putBoolean("function_lbs", true).commit();
		shadowOf(app).clearStartedServices();
		// setPackage limits the boot broadcast to this app's own receivers.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper();
		startedTrackService(app);
		// A fresh start of the service resets the stop flag.
		assertFalse(TrackService.stopRequested);
	}

	private static Intent startedTrackService(Application app) {
		Intent started;
		// Each call removes one intent from the recorded queue; other services are skipped, and an
		// empty queue ends in AssertionError.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (TrackService.class.getName().equals(started.getComponent().getClassName())) {
				return started;
			}
		}
		throw new AssertionError("TrackService not started");
	}
}
