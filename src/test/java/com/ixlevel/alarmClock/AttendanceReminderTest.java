/*
 * Follows an attendance reminder from login to clock-in. After loginToMain the alarm with id 202
 * must be set 20 minutes before the server's 08:30; the next scheduled alarm's pending intent is
 * then fired by hand. The resulting alarm screen must have posted a notification, and its button
 * must finish the screen, cancel that notification and start the clock-in activity.
 */
package com.ixlevel.alarmClock;

import static com.ixlevel.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.Button;

import com.ixlevel.StartTestSupport;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivityTest;
import com.ixlevel.work.kq.WorkKQAddActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Attendance reminders: the login sets them from the server's attendance times, the alarm fires
 * through AlarmReceiver, and the alarm screen leads to clock-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceReminderTest {

	@Test
	public void loginSetsRemindersAndFiredAlarmLeadsToClockIn() throws Exception {
		StartTestSupport.freshProcess();
		JHLoginActivityTest.loginToMain();
		Application app = RuntimeEnvironment.getApplication();
		Alarm morning = Alarms.hashAlarm(app.getContentResolver(), 202);
		assertEquals(8, morning.hour); // 08:30 less 20 minutes
		assertEquals(10, morning.minutes);

		// peek leaves the alarm scheduled; its operation is the PendingIntent the app registered.
		ShadowAlarmManager.ScheduledAlarm next = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
		// Clears earlier starts so the next one seen is the alarm's.
		shadowOf(app).clearNextStartedActivities();
		// send() delivers the intent as the system would when the alarm fires.
		next.operation.send();
		// The start is awaited by polling rather than assumed to be immediate.
		waitFor("the alarm screen", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), started.getComponent().getClassName());
		// The fired alarm travels as a Parcelable extra; its id is also the notification id
		// checked below.
		Alarm fired = started.getParcelableExtra("intent.extra.alarm");
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		assertTrue(shadowOf(nm).getNotification(fired.id) != null);

		AlarmAlert screen = Robolectric.buildActivity(AlarmAlert.class, started).setup().get();
		Button go = screen.findViewById(R.id.btn_Pause);
		assertEquals("前去考勤", go.getText().toString());
		go.performClick();
		assertTrue(screen.isFinishing());
		// After the button press, no notification remains under that id.
		assertNull(shadowOf(nm).getNotification(fired.id));
		assertEquals(WorkKQAddActivityV2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
