/*
 * Changes the morning attendance time on the stub server and delivers an attendance push. It then
 * waits until the alarm with id 202 is set from the new time, and checks that the unread-work
 * broadcast passed the push's extras on. The stub data is restored in finally because the server
 * from ensureStarted is reused by other tests.
 */
package com.ixlevel.push;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.JsonObject;
import com.ixlevel.StartTestSupport;
import com.ixlevel.alarmClock.Alarm;
import com.ixlevel.alarmClock.Alarms;
import com.ixlevel.stubserver.StubServer;
import com.ixlevel.utils.WorkUnreadCinfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.LocalPushService;

/**
 * Push dispatch: a push delivered by the push service reaches JPushReceiver, PushDispatcher picks
 * the handler of its type, and the unread-work broadcast carries the push on to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDispatchTest {

	@Test
	public void attendanceTimePushSetsTheRemindersFromTheNewTimes() {
		StartTestSupport.freshProcess();
		StartTestSupport.privacyAccepted();
		Context app = RuntimeEnvironment.getApplication();
		List<Intent> unread = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				unread.add(intent);
			}
		}, new IntentFilter(WorkUnreadCinfigUtils.ACTION_UNREAD_WORK));
		JsonObject attendance = StubServer.ensureStarted().data.getAsJsonObject("attendance");
		String before = attendance.get("amSbsj").getAsString();
		// With a new time of 09:00, the wait below expects the reminder at 8:40, twenty minutes
		// earlier.
		attendance.addProperty("amSbsj", "09:00");
		try {
			assertTrue(LocalPushService.deliverNotification("考勤", "考勤时间已更新", "{\"kqsj\":\"updated\"}") > 0);
			waitFor("the morning reminder at 8:40", () -> {
				// hashAlarm may give null until the reminder is written, hence the null check.
				Alarm a = Alarms.hashAlarm(app.getContentResolver(), 202);
				return a != null && a.hour == 8 && a.minutes == 40;
			});
		} finally {
			// Restored even when the wait fails, so other tests see the original time.
			attendance.addProperty("amSbsj", before);
		}
		assertEquals(1, unread.size());
		// The push's extras JSON reaches listeners unchanged under cn.jpush.android.EXTRA.
		assertEquals("{\"kqsj\":\"updated\"}", unread.get(0).getStringExtra("cn.jpush.android.EXTRA"));
	}
}
