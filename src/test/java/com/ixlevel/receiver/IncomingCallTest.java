/*
 * Logs in so the contacts are loaded, then fakes phone states by setting the TelephonyManager
 * shadow and broadcasting ACTION_PHONE_STATE_CHANGED. After each state it inspects the windows
 * added to the WindowManager. An unknown number adds no caller window, a colleague's number adds
 * one, and going idle removes it.
 */
package com.ixlevel.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixlevel.StartTestSupport;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.widget.FloatWindowSmallView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Caller ID: a call from a colleague in the contacts shows their department and name over the
 * screen while it rings; an unknown number shows nothing; hanging up removes the window.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

	@Test
	public void ringingColleagueShowsDeptAndNameUntilHangUp() {
		StartTestSupport.freshProcess();
		JHLoginActivityTest.loginToMain();
		Application app = RuntimeEnvironment.getApplication();

		// This number is not in the contacts, so no window may appear.
		phoneState(app, TelephonyManager.CALL_STATE_RINGING, "13900000000");
		assertTrue(floatViews(app).isEmpty());

		phoneState(app, TelephonyManager.CALL_STATE_RINGING, "13800000002");
		List<FloatWindowSmallView> shown = floatViews(app);
		assertEquals(1, shown.size());
		// The first child shows the department followed by the name, with no separator between
		// them.
		assertEquals("销售二部李四", ((TextView) shown.get(0).getChildAt(0)).getText().toString());

		// Idle carries no number; hanging up must remove the window.
		phoneState(app, TelephonyManager.CALL_STATE_IDLE, null);
		assertTrue(floatViews(app).isEmpty());
	}

	private static void phoneState(Application app, int state, String number) {
		// The shadow's call state and the broadcast's number are set together, so whatever the
		// receiver reads agrees.
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, number);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", number));
		// The broadcast is handled on the main looper; idling delivers it before the assertions
		// run.
		ShadowLooper.idleMainLooper();
	}

	private static List<FloatWindowSmallView> floatViews(Application app) {
		List<FloatWindowSmallView> views = new ArrayList<>();
		// The shadow lists every view currently added to the window manager. Only caller windows
		// are kept, since other windows may be present.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
			if (v instanceof FloatWindowSmallView) {
				views.add((FloatWindowSmallView) v);
			}
		}
		return views;
	}
}
