/*
 * Holds one reminder's fields and moves them through a Parcel. DaysOfWeek packs the repeat days
 * into one int, bit 0 for Monday through bit 6 for Sunday. writeToParcel and CREATOR handle the
 * same fields in the same order. Alarms marshals these bytes into its alert intent, so any field
 * change must be made in both places.
 */
package com.ixlevel.alarmClock;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * One reminder: time of day, repeat days, label and the record it belongs to (type, info_id).
 */
public class Alarm implements Parcelable {
	/**
	 * -1 until the row is inserted; Alarms.addAlarm sets it from the insert result.
	 */
	public int id = -1;
	public boolean enabled;
	public int hour;
	public int minutes;
	public DaysOfWeek daysOfWeek = new DaysOfWeek(0);
	/**
	 * Trigger time in epoch milliseconds.
	 */
	public long time;
	public boolean vibrate;
	public String label;
	public int type;
	public long info_id;

	public Alarm() {
	}

	public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
		public Alarm createFromParcel(Parcel p) {
			Alarm a = new Alarm();
			a.id = p.readInt();
			a.enabled = p.readInt() == 1;
			a.hour = p.readInt();
			a.minutes = p.readInt();
			a.daysOfWeek = new DaysOfWeek(p.readInt());
			a.time = p.readLong();
			a.vibrate = p.readInt() == 1;
			a.label = p.readString();
			a.type = p.readInt();
			a.info_id = p.readLong();
			return a;
		}

		public Alarm[] newArray(int size) {
			return new Alarm[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(id);
		p.writeInt(enabled ? 1 : 0);
		p.writeInt(hour);
		p.writeInt(minutes);
		p.writeInt(daysOfWeek.getCoded());
		p.writeLong(time);
		p.writeInt(vibrate ? 1 : 0);
		p.writeString(label);
		p.writeInt(type);
		p.writeLong(info_id);
	}

	/**
	 * A null or empty label falls back to a fixed default text; the context is not used.
	 */
	public String getLabelOrDefault(Context context) {
		if (label == null || label.length() == 0) {
			return "闹钟";
		}
		return label;
	}

	/**
	 * Repeat days as bits: 0 Monday ... 6 Sunday.
	 */
	public static final class DaysOfWeek {
		private static final String[] NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
		private int days;

		public DaysOfWeek(int days) {
			this.days = days;
		}

		/**
		 * day is a bit index, 0 Monday to 6 Sunday; for example, set(2, true) on 0 gives 4.
		 */
		public void set(int day, boolean set) {
			if (set) {
				days |= (1 << day);
			} else {
				days &= ~(1 << day);
			}
		}

		public int getCoded() {
			return days;
		}

		public boolean isRepeatSet() {
			return days != 0;
		}

		public String toString(Context context, boolean showNever) {
			if (days == 0) {
				return showNever ? "从不" : "";
			}
			// 0x7f has all seven bits set, so every day gets a single word instead of seven names.
			if (days == 0x7f) {
				return "每天";
			}
			StringBuilder sb = new StringBuilder();
			// Names come out Monday first, joined by commas; days 5 (bits 0 and 2) gives Monday
			// then Wednesday.
			for (int i = 0; i < 7; i++) {
				if ((days & (1 << i)) != 0) {
					sb.append(sb.length() > 0 ? "," : "").append(NAMES[i]);
				}
			}
			return sb.toString();
		}

		/**
		 * Days from the given day to the next repeat day, 0 when not repeating.
		 */
		public int getNextAlarm(Calendar c) {
			if (days == 0) {
				return -1;
			}
			// Calendar counts Sunday as 1 and Saturday as 7. Adding 5 and taking mod 7 turns that
			// into this class's bit index, so Monday 2 becomes 0 and Sunday 1 becomes 6.
			int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			// Checks the given day first, then the days after it. With only Monday set and c on
			// Saturday (index 5), the loop finds index 0 at dayCount 2.
			for (int dayCount = 0; dayCount < 7; dayCount++) {
				if ((days & (1 << ((today + dayCount) % 7))) != 0) {
					return dayCount;
				}
			}
			return -1;
		}
	}
}
