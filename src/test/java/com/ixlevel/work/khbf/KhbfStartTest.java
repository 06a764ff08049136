/*
 * Covers the visit start screen twice in one process. The first customer has a null last-update
 * time and must be refused with a dialog; the second was updated just now. For the second, a
 * location fix is fed in directly and the main looper is idled so the reverse-geocode answer
 * arrives. The test then reads the place label, starts the visit, and checks that the visit form
 * was launched and that the customer id and the place were stored in KhbfCache.
 */
package com.ixlevel.work.khbf;

import static com.ixlevel.StartTestSupport.dialogShows;
import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixlevel.StartTestSupport;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.work.khbf.cache.KhbfCache;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Starting a visit: a customer record not updated in three months must be edited first; a fresh
 * one starts at the server's time, at the place the reverse geocode names, and opens the visit form.
 */
@RunWith(RobolectricTestRunner.class)
public class KhbfStartTest {

	@Test
	public void staleRecordIsRefusedAndFreshOneStartsTheVisit() {
		StartTestSupport.freshProcess();
		JHLoginActivityTest.loginToMain();
		Robolectric.buildActivity(KhbfStartActivity.class, new Intent().putExtra("data", customer(null))).setup();
		assertTrue(dialogShows("该客户信息长时间未更新，烦请及时更新，否则无法进行拜访！"));

		// The update time is formatted to the second as the current moment, so this record counts
		// as fresh.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		KhbfStartActivity start = Robolectric.buildActivity(KhbfStartActivity.class,
				new Intent().putExtra("data", customer(now))).setup().get();
		assertEquals(View.VISIBLE, start.findViewById(R.id.btn_start).getVisibility());
		Location fix = new Location("gps");
		fix.setLatitude(37.2616);
		fix.setLongitude(111.7881);
		// The fix is handed straight to onLocation rather than coming from a location provider.
		start.onLocation(fix);
		shadowOf(Looper.getMainLooper()).idle(); // the reverse geocode answers on the main thread
		// the label names the place: the address and the nearest point of interest
		String place = ((TextView) start.findViewById(R.id.tv_addr)).getText().toString();
		assertEquals("北纬37.261600,东经111.788100,37.262,111.788附近", place);
		start.findViewById(R.id.btn_start).performClick();
		// Starting the visit does not happen at once, so the test waits until a started activity
		// is queued before taking it.
		waitFor("the visit form", () -> shadowOf(start).peekNextStartedActivity() != null);
		assertEquals(KhbfAddActivitya.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertEquals("3001", KhbfCache.getKhdaId(RuntimeEnvironment.getApplication()));
		assertEquals(place, KhbfCache.getAddress(RuntimeEnvironment.getApplication()));
	}

	/**
	 * Builds the same customer each time, differing only in the last-update time; null means the
	 * record has no update time at all.
	 */
	private static FenJiuKhdaVo customer(String updated) {
		FenJiuKhdaVo customer = new FenJiuKhdaVo();
		customer.setKhdaid("3001");
		customer.setName("汾阳老街烟酒店");
		customer.setLatitude(37.2615);
		customer.setLongitude(111.788);
		customer.setRealLastUpdateTime(updated);
		return customer;
	}
}
