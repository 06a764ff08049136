/*
 * Keeps reminders in one SQLite table. After every change it picks the soonest enabled alarm or
 * pending snooze and hands it to AlarmManager as a single broadcast PendingIntent. Every write
 * method ends in setNextAlert, so the schedule always follows the table. Repeating alarms get a
 * new time from calculateAlarm on each pass, while one-shot alarms keep their stored time and drop
 * out once it has passed. The snooze lives in shared preferences as one id and time pair.
 */
package com.ixlevel.alarmClock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;

import com.ixlevel.base.BaseApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stores the reminders (alarms.db) and schedules the next one with AlarmManager; the alert reaches
 * AlarmReceiver as action com.ixlevel.alarmClock.ALARM_ALERT with the alarm's parcel bytes.
 */
public class Alarms {
	public static final String ALARM_ALERT_ACTION = "com.ixlevel.alarmClock.ALARM_ALERT";
	private static final String PREF_SNOOZE_ID = "snooze_id";
	private static final String PREF_SNOOZE_TIME = "snooze_time";
	/**
	 * Created on first use and kept for the process; db() is synchronized so two threads cannot
	 * build two helpers.
	 */
	private static SQLiteOpenHelper helper;

	private static synchronized SQLiteDatabase db() {
		if (helper == null) {
			helper = new SQLiteOpenHelper(BaseApplication.appContext, "alarms.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, hour INTEGER, minutes INTEGER, "
							+ "daysofweek INTEGER, alarmtime INTEGER, enabled INTEGER, vibrate INTEGER, message TEXT, type INTEGER, info_id INTEGER);");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	private static ContentValues values(Alarm alarm) {
		ContentValues values = new ContentValues();
		values.put("hour", alarm.hour);
		values.put("minutes", alarm.minutes);
		values.put("daysofweek", alarm.daysOfWeek.getCoded());
		// Repeating alarms, and alarms with no time yet, store a freshly computed next time; a
		// one-shot alarm with a set time keeps it.
		values.put("alarmtime", alarm.daysOfWeek.isRepeatSet() || alarm.time == 0 ? calculateAlarm(alarm) : alarm.time);
		values.put("enabled", alarm.enabled ? 1 : 0);
		values.put("vibrate", alarm.vibrate ? 1 : 0);
		values.put("message", alarm.label);
		values.put("type", alarm.type);
		values.put("info_id", alarm.info_id);
		return values;
	}

	private static List<Alarm> query(String selection, String... args) {
		List<Alarm> alarms = new ArrayList<Alarm>();
		Cursor c = db().query("alarms", null, selection, args, null, null, null);
		try {
			while (c.moveToNext()) {
				Alarm a = new Alarm();
				a.id = c.getInt(c.getColumnIndex("_id"));
				a.hour = c.getInt(c.getColumnIndex("hour"));
				a.minutes = c.getInt(c.getColumnIndex("minutes"));
				a.daysOfWeek = new Alarm.DaysOfWeek(c.getInt(c.getColumnIndex("daysofweek")));
				a.time = c.getLong(c.getColumnIndex("alarmtime"));
				a.enabled = c.getInt(c.getColumnIndex("enabled")) == 1;
				a.vibrate = c.getInt(c.getColumnIndex("vibrate")) == 1;
				a.label = c.getString(c.getColumnIndex("message"));
				a.type = c.getInt(c.getColumnIndex("type"));
				a.info_id = c.getLong(c.getColumnIndex("info_id"));
				alarms.add(a);
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			c.close();
		}
		return alarms;
	}

	public static long addAlarm(Context context, Alarm alarm) {
		// SQLite insert returns -1 on failure, and that value then becomes the id.
		alarm.id = (int) db().insert("alarms", null, values(alarm));
		setNextAlert(context);
		return alarm.id;
	}

	public static long setAlarm(Context context, Alarm alarm) {
		db().update("alarms", values(alarm), "_id = ?", new String[]{String.valueOf(alarm.id)});
		setNextAlert(context);
		return alarm.time;
	}

	public static void deleteAlarm(Context context, int alarmId) {
		db().delete("alarms", "_id = ?", new String[]{String.valueOf(alarmId)});
		disableSnoozeAlert(context, alarmId);
		setNextAlert(context);
	}

	public static void enableAlarm(Context context, int id, boolean enabled) {
		// The lookup ignores the resolver argument, so null is passed.
		Alarm alarm = getAlarm(null, id);
		if (alarm != null) {
			alarm.enabled = enabled;
			// When enabling, a past time is replaced by the next occurrence; otherwise
			// setNextAlert would skip the alarm as already gone.
			if (enabled && alarm.time < System.currentTimeMillis()) {
				alarm.time = calculateAlarm(alarm);
			}
			db().update("alarms", values(alarm), "_id = ?", new String[]{String.valueOf(id)});
		}
		setNextAlert(context);
	}

	public static Alarm getAlarm(ContentResolver resolver, int alarmId) {
		List<Alarm> alarms = query("_id = ?", String.valueOf(alarmId));
		return alarms.isEmpty() ? null : alarms.get(0);
	}

	/**
	 * The alarm of the given type (202-205 attendance reminders), or null.
	 */
	public static Alarm hashAlarm(ContentResolver resolver, int type) {
		List<Alarm> alarms = query("type = ?", String.valueOf(type));
		return alarms.isEmpty() ? null : alarms.get(0);
	}

	/**
	 * The alarm of the given type that belongs to the record infoId, or null.
	 */
	public static Alarm hashAlarm(ContentResolver resolver, int type, long infoId) {
		List<Alarm> alarms = query("type = ? AND info_id = ?", String.valueOf(type), String.valueOf(infoId));
		return alarms.isEmpty() ? null : alarms.get(0);
	}

	public static void saveSnoozeAlert(Context context, int id, long time) {
		SharedPreferences.Editor editor = context.getSharedPreferences("AlarmClock", 0).edit();
		// An id of -1 clears the snooze instead of storing one.
		if (id == -1) {
			editor.remove(PREF_SNOOZE_ID).remove(PREF_SNOOZE_TIME);
		} else {
			editor.putInt(PREF_SNOOZE_ID, id).putLong(PREF_SNOOZE_TIME, time);
		}
		// commit writes before it returns, so setNextAlert below reads the new values.
		editor.commit();
		setNextAlert(context);
	}

	public static void disableSnoozeAlert(Context context, int id) {
		SharedPreferences prefs = context.getSharedPreferences("AlarmClock", 0);
		// Clears only when the stored snooze belongs to this id; another alarm's snooze stays.
		if (prefs.getInt(PREF_SNOOZE_ID, -1) == id) {
			prefs.edit().remove(PREF_SNOOZE_ID).remove(PREF_SNOOZE_TIME).commit();
		}
	}

	/**
	 * Schedules the earliest enabled alarm (or a pending snooze), or cancels when there is none.
	 */
	public static void setNextAlert(Context context) {
		Alarm next = null;
		long now = System.currentTimeMillis();
		for (Alarm alarm : query("enabled = 1")) {
			// Only repeating alarms are recomputed here. A one-shot alarm whose time has passed
			// fails the time check and is skipped, and on a tie the first one found is kept.
			if (alarm.daysOfWeek.isRepeatSet()) {
				alarm.time = calculateAlarm(alarm);
			}
			if (alarm.time >= now && (next == null || alarm.time < next.time)) {
				next = alarm;
			}
		}
		SharedPreferences prefs = context.getSharedPreferences("AlarmClock", 0);
		int snoozeId = prefs.getInt(PREF_SNOOZE_ID, -1);
		long snoozeTime = prefs.getLong(PREF_SNOOZE_TIME, 0);
		// A snooze wins only if it is still ahead and earlier than the best alarm. If its alarm
		// row is gone, the alarm chosen above stays.
		if (snoozeId != -1 && snoozeTime >= now && (next == null || snoozeTime < next.time)) {
			Alarm snoozed = getAlarm(null, snoozeId);
			if (snoozed != null) {
				snoozed.time = snoozeTime;
				next = snoozed;
			}
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ALARM_ALERT_ACTION).setPackage(context.getPackageName());
		if (next != null) {
			// The alarm travels as raw parcel bytes, so the reader must unmarshall them and
			// rebuild the Alarm through CREATOR in the same field order.
			Parcel out = Parcel.obtain();
			next.writeToParcel(out, 0);
			out.setDataPosition(0);
			intent.putExtra("intent.extra.alarm_raw", out.marshall());
			out.recycle();
		}
		// Request code 0 with the same action and package yields the same PendingIntent every
		// time. So FLAG_CANCEL_CURRENT replaces the old one and only one alert is ever scheduled,
		// and cancel finds it the same way, ignoring extras.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (next == null) {
			am.cancel(sender);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, next.time, sender);
		}
	}

	/**
	 * The next time, from now, at the alarm's hour and minute on one of its repeat days.
	 */
	static long calculateAlarm(Alarm alarm) {
		// Example: an alarm at 7:00 with only Monday set, and now is Friday 8:00. Today's 7:00 is
		// past, so the time moves to Saturday 7:00, getNextAlarm gives 2, and the result is Monday
		// 7:00. Without repeat days getNextAlarm returns -1, so the result is simply the next
		// 7:00.
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, alarm.hour);
		c.set(Calendar.MINUTE, alarm.minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// A time equal to now counts as past, so the next day is used.
		if (c.getTimeInMillis() <= now) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		int addDays = alarm.daysOfWeek.getNextAlarm(c);
		if (addDays > 0) {
			c.add(Calendar.DAY_OF_WEEK, addDays);
		}
		return c.getTimeInMillis();
	}
}
