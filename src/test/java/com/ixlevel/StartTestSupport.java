/*
 * Resets process-wide state between Robolectric tests and offers polling and view-search helpers.
 * freshProcess must run before a test builds screens: it restarts the stub server, nulls or
 * empties the listed static fields by reflection, destroys the previous CoreService, empties the
 * bus registry and binds a newly created CoreService. waitFor pumps the main looper while answers
 * arrive from other threads, and the dialog and text lookups walk view trees depth first.
 */
package com.ixlevel;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.ComponentName;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.service.CoreService;
import com.ixlevel.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test-side support for the start's tests: the stub server, a fresh process state per test (the
 * app keeps singletons that would outlive Robolectric's per-test application), and waiting for
 * the app's HTTP answers on the main looper.
 */
public final class StartTestSupport {
	/** Singletons of the app and of blankj utilcode that hold the previous test's application. */
	private static final String[][] SINGLETONS = {
			{"com.ixlevel.im.IMHelper", "instance"}, {"com.ixlevel.im.helper.DemoHelper", "instance"},
			{"com.ixlevel.chat.db.UserDao", "instance"}, {"com.ixlevel.chat.db.ChatDbHelper", "instance"},
			{"com.ixlevel.alarmClock.Alarms", "helper"}, {"com.ixlevel.utils.AppConfigManager", "instance"},
			{"com.ixlevel.utils.UserListConfigUtils", "instance"}, {"com.ixlevel.utils.KhdaCache", "instance"},
			{"com.ixlevel.utils.WorkUnreadCinfigUtils", "instance"}, {"com.blankj.utilcode.util.SPUtils", "SP_UTILS_MAP"}};

	/**
	 * The service created by the last freshProcess call, kept so the next call can destroy it.
	 */
	private static CoreService core;

	private StartTestSupport() {
	}

	/**
	 * Starts the stub server, clears what the previous test left in static fields, and lets
	 * bindService(CoreService) hand over the service's binder as a device does.
	 */
	public static void freshProcess() {
		StubServer.restart();
		for (String[] s : SINGLETONS) {
			try {
				// Each pair is a class name then a static field name; setAccessible lets
				// reflection reach private fields.
				Field f = Class.forName(s[0]).getDeclaredField(s[1]);
				f.setAccessible(true);
				// Map fields are emptied rather than replaced, which also works when the field is
				// final.
				if (Map.class.isAssignableFrom(f.getType())) {
					((Map<?, ?>) f.get(null)).clear();
				} else if (!Modifier.isFinal(f.getModifiers())) {
					// Non-final fields are set to null; a final field that is not a Map is left as
					// it is.
					f.set(null, null);
				}
			} catch (ReflectiveOperationException e) {
				// A class not in the build yet holds nothing.
			}
		}
		if (core != null) { // the previous test's service would also take this test's bus posts
			core.onDestroy();
		}
		// Screens of earlier tests stay registered on utilcode's BusUtils, whose singleton outlives the
		// per-test application (no test destroys them): a fresh process has none.
		Map<?, ?> buses = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(
				ReflectionHelpers.loadClass(StartTestSupport.class.getClassLoader(),
						"com.blankj.utilcode.util.BusUtils$LazyHolder"), "INSTANCE"), "mClassName_BusesMap");
		// The registry map is emptied in place, reached only through reflection on the holder's
		// instance.
		buses.clear();
		// create() runs onCreate; the instance is remembered so the next reset can destroy it.
		core = Robolectric.buildService(CoreService.class).create().get();
		// Registers the binder from onBind(null) for the CoreService component, so a bindService
		// for it receives this instance's binder.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class), core.onBind(null));
	}

	/** Consent given (as the login button stores it) and the services started as after consent. */
	public static void privacyAccepted() {
		com.ixlevel.utils.PrivacyPrefs.setPrivacyAccepted(true);
		// The flag is written first, then initServices runs on the current application instance.
		BaseApplication.getInstance().initServices();
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 20 seconds of wall-clock time, failing with an AssertionError that names
		// what was awaited.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// Each pass runs what is due on the main looper, then sleeps 20 ms so other threads
			// can post their results.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt during the wait also fails the test.
				throw new AssertionError(e);
			}
		}
		// One last idle runs anything posted along with the result that satisfied the condition.
		ShadowLooper.shadowMainLooper().idle();
	}

	/** The showing dialog whose views include one with this id, or null. */
	public static Dialog shownDialogWith(int viewId) {
		// Scans every dialog shown during the test, skipping dismissed ones; the first match in
		// that list wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.getWindow().getDecorView().findViewById(viewId) != null) {
				return d;
			}
		}
		return null;
	}

	/** Whether a showing dialog shows this text. */
	public static boolean dialogShows(String text) {
		// Same scan as above, matching on an exact text anywhere in the dialog's view tree.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && hasText(d.getWindow().getDecorView(), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first search comparing each TextView's text as a String for exact equality; null text
	 * becomes "null" through String.valueOf.
	 */
	private static boolean hasText(View v, String text) {
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (hasText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first view under v showing this text, or null. */
	public static View find(View v, String text) {
		// contentEquals compares the CharSequence directly, so styled text matches by its
		// characters alone.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		// The loop checks the ViewGroup type on every pass, so a plain view runs no iterations;
		// the first match in child order is returned.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
