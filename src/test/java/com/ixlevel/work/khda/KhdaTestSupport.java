/*
 * Brings a Robolectric test to the state the customer screens start from, and lets tests read the
 * stub server's customer data. loggedInWithFix must run first in each test. It restarts process
 * state, reseeds the shared server, resets the listed static fields by reflection and plants a
 * last-known GPS location in the shadow location service. customerList, serverCustomers and
 * serverCustomer then read the screen or the server copy. resetFastClick zeroes the same click
 * timestamp the reset table does, so one test can tap twice in quick succession.
 */
package com.ixlevel.work.khda;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ixlevel.StartTestSupport;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * A logged-in user with a fresh GPS fix near the seeded customers, as the customer screens need,
 * and the part's statics as a fresh process has them.
 */
public final class KhdaTestSupport {
	/**
	 * Each row holds a class, the name of a declared static field, and the value to store. A
	 * missing field makes getDeclaredField throw NoSuchFieldException. The value must suit the
	 * field type, a Long zero for a long and a Boolean for a boolean, because Field.set unboxes
	 * it.
	 */
	private static final Object[][] STATICS = {{com.xjh.location.LocationManager.class, "instance", null},
			{com.ixlevel.work.khda.db.CityDBManager.class, "instance", null},
			{com.ixlevel.work.khda.v2.KhDaListFragment.class, "needRefresh", false},
			{com.ixlevel.utils.CommonUtils.class, "lastClickTime", 0L}};

	private KhdaTestSupport() {
	}

	public static void loggedInWithFix() throws Exception {
		StartTestSupport.freshProcess();
		StartTestSupport.privacyAccepted();
		// the server's customer data as seeded (the server lives as long as the JVM)
		StubServer server = StubServer.ensureStarted();
		// Dropping every entry whose key starts with bc_ before seeding discards what earlier
		// tests in the same JVM left behind.
		server.data.keySet().removeIf(k -> k.startsWith("bc_"));
		server.seed("khda.json");
		// Runs before any activity is built, so a test does not inherit instances, the refresh
		// flag or the last click time from an earlier test.
		for (Object[] s : STATICS) {
			Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
			f.setAccessible(true);
			f.set(null, s[2]);
		}
		BaseApplication.getInstance().setCurrentUserId("13800000001");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.26);
		fix.setLongitude(111.79);
		// Stamping the current time rather than leaving it at zero keeps the fix recent when the
		// screens read it.
		fix.setTime(System.currentTimeMillis());
		LocationManager system = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Set on the application's own LocationManager, so screens that ask the system service get
		// this fix back from getLastKnownLocation.
		Shadows.shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** The customer list of the module's first tab once it shows count rows (its sorting thread has ended). */
	public static com.ixlevel.widget.XListView customerList(KhdafenjiuMainActivity main, int count) {
		// Assumes fragment 0 is the first tab and has already created its view.
		com.ixlevel.widget.XListView list = main.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(com.ixlevel.jiuheproject.R.id.listview);
		// Rows are counted net of headers and footers: an adapter count of 7 with one header and
		// one footer means 5 customers.
		StartTestSupport.waitFor("the customers", () -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
		return list;
	}

	/** How many customers the server holds. */
	public static int serverCustomers() {
		return StubServer.ensureStarted().data.getAsJsonArray("khda").size();
	}

	/** The server's copy of the customer whose field has this value, or null. */
	public static com.google.gson.JsonObject serverCustomer(String field, String value) {
		for (com.google.gson.JsonElement e : StubServer.ensureStarted().data.getAsJsonArray("khda")) {
			// Linear scan that returns the first match. Every element needs the field, since
			// getAsString is called on what get(field) returns. value must not be null.
			if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A second tap more than the fast-click guard's second after the first. */
	public static void resetFastClick() throws Exception {
		Field f = com.ixlevel.utils.CommonUtils.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		f.set(null, 0L);
	}
}
