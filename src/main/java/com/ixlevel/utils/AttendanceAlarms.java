/*
 * Fetches the current user's attendance schedule from the server and turns it into four repeating
 * reminder alarms, typed 202 to 205 for morning start, morning end, afternoon start and afternoon
 * end. fetchAttendanceTimes sends the request and hands a KqDateVo to applyAttendance.
 * applyAttendance folds the legacy single start time into the afternoon start and then calls one
 * setter per alarm type. Each setter looks up the stored alarm of its type, then updates it,
 * creates it, or deletes it when its time string is empty. applyWeekDays copies the schedule's
 * weekday flags onto an alarm's repeat days.
 */
package com.ixlevel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixlevel.alarmClock.Alarm;
import com.ixlevel.alarmClock.Alarms;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.KqDateVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.im.IMHelper;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.parser.KqDateParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.apache.http.Header;

public class AttendanceAlarms {
    /**
     * 设置上下班闹钟
     */
    public static void fetchAttendanceTimes(final Context context) {
        RequestParams params = new RequestParams();
        // The user id is sent as the sjhm query parameter, and the endpoint URL comes from the
        // getKqSj string resource.
        params.put("sjhm", BaseApplication.getInstance().getCurrentUserId());

        final RequestVo request = new RequestVo(context.getString(R.string.getKqSj), params,
                new KqDateParser());
        HttpUtils.getAsyncClient().get(request.url, request.params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String data = new String(responseBody, "UTF-8");
                    try {
                        // A body of "fail" is ignored, so stored alarms stay as they are. "nodata"
                        // and "noexist" apply a fresh KqDateVo instead of parsed data, and each
                        // setter then deletes its alarm for any time that is empty.
                        if (!data.equals("fail")) {
                            if (data.equals("nodata")) {
                                applyAttendance(context, new KqDateVo());
                            } else if (data.equals("noexist")) {
                                applyAttendance(context, new KqDateVo());
                            } else {
                                // Any other body is treated as the schedule and parsed with the
                                // KqDateParser held by the RequestVo. Exceptions from parsing or
                                // from the setters are caught below and dropped, so alarms already
                                // handled before the failure keep their new state.
                                KqDateVo kqDateVo = (KqDateVo) request.jsonParser.parse(data);
                                applyAttendance(context, kqDateVo);
                            }
                        }
                    } catch (Exception e) {
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes no alarm.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
            }
        });
    }

    /**
     * 上下班闹钟
     *
     * @param kqDateVo 上下班时间
     */
    public static void applyAttendance(Context context, KqDateVo kqDateVo) {
        // A null schedule is replaced with a fresh one so the getters below can be called; each
        // setter then deletes its alarm if its time is empty.
        if (null == kqDateVo) {
            kqDateVo = new KqDateVo();
        }

        String sbsj = kqDateVo.getSbsj();

        //sbsj 有值时当作旧数据，赋给 PmSbsj
        if (!TextUtils.isEmpty(sbsj)) {
            // A non-empty legacy sbsj overrides whatever pmSbsj the server sent, so the afternoon
            // start reminder uses it.
            kqDateVo.setPmSbsj(sbsj);
        }

        // 设置 上午 上班提醒
        setMorningOnDutyAlarm(context, kqDateVo.getAmSbsj(), kqDateVo);

        // 设置 上午 下班提醒
        setMorningOffDutyAlarm(context, kqDateVo.getAmXbsj(), kqDateVo);

        // 设置 下午 上班提醒
        setAfternoonOnDutyAlarm(context, kqDateVo.getPmSbsj(), kqDateVo);

        // 设置 下午 下班提醒
        setAfternoonOffDutyAlarm(context, kqDateVo.getPmXbsj(), kqDateVo);
    }

    /**
     * 设置 上午 上班提醒
     *
     * @param amSbsj 上班时间
     */
    public static void setMorningOnDutyAlarm(Context context, String amSbsj, KqDateVo kqDateVo) {
        // 202: 上午上班闹钟类型
        Alarm alarm = Alarms.hashAlarm(context.getContentResolver(), 202);
        // The time must be colon-separated text with at least two integer parts, such as "08:30".
        // Anything else throws here, and fetchAttendanceTimes catches it.
        if (!android.text.TextUtils.isEmpty(amSbsj)) {
            String[] amSbsjT = amSbsj.split(":");
            int hour = Integer.parseInt(amSbsjT[0]);
            int minute = Integer.parseInt(amSbsjT[1]);
            // Calendar carries today's date, so going back 20 minutes wraps correctly: "08:30"
            // gives 08:10, and "00:10" gives 23:50 of the previous day, of which only the hour and
            // minute are kept.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            //上班提前20 分钟
            cal.add(Calendar.MINUTE, -20);
            hour = cal.get(Calendar.HOUR_OF_DAY);
            minute = cal.get(Calendar.MINUTE);

            // An existing alarm keeps its enabled flag, label, vibrate setting and type; only the
            // time and repeat days are rewritten before saving.
            if (alarm != null) {
                alarm.hour = hour;
                alarm.minutes = minute;

                // Repeat days are reset before the schedule is applied so that days from an
                // earlier schedule do not carry over. If the schedule has no week, the alarm keeps
                // this reset value.
                alarm.daysOfWeek = new Alarm.DaysOfWeek(0);
                Alarm updatedAlarm = AttendanceAlarms.applyWeekDays(alarm, kqDateVo);

                Alarms.setAlarm(context, updatedAlarm);

                describeAlarm(context, updatedAlarm, "上午上班");
            } else {
                alarm = new Alarm();
                // A new alarm is enabled only when the alarm setting in the demo model is on. The
                // type set below is the value each setter passes to hashAlarm to find this alarm
                // again.
                alarm.enabled = IMHelper.getInstance().getDemoModel().isAlarmEnabled();
                alarm.hour = hour;
                alarm.label = "您该上班签到了";
                alarm.minutes = minute;
                alarm.time = 0L;

                alarm.daysOfWeek = new Alarm.DaysOfWeek(0);
                Alarm updatedAlarm = AttendanceAlarms.applyWeekDays(alarm, kqDateVo);
                updatedAlarm.vibrate = true;
                updatedAlarm.type = 202;
                Alarms.addAlarm(context, updatedAlarm);

                describeAlarm(context, updatedAlarm, "上午上班");
            }
        } else {
            // An empty time removes the stored reminder of this type, if there is one.
            if (alarm != null) {
                Alarms.deleteAlarm(context, alarm.id);
            }
        }
    }

    // 生成闹钟重复日期的描述，结果未使用
    private static void describeAlarm(Context context, Alarm alarm, String name) {
        alarm.daysOfWeek.toString(context, false);
    }

    /**
     * 设置 上午 下班提醒
     */
    public static void setMorningOffDutyAlarm(Context context, String amXbsj, KqDateVo kqDateVo) {
        // 203: 上午下班闹钟类型
        Alarm alarm = Alarms.hashAlarm(context.getContentResolver(), 203);
        // End-of-work times are used as given, without the 20-minute lead applied to start times,
        // so "12:00" rings at 12:00.
        if (!android.text.TextUtils.isEmpty(amXbsj)) {
            String[] amXbsjT = amXbsj.split(":");
            int hour = Integer.parseInt(amXbsjT[0]);
            int minute = Integer.parseInt(amXbsjT[1]);
            if (alarm != null) {
                alarm.hour = hour;
                alarm.minutes = minute;

                alarm.daysOfWeek = new Alarm.DaysOfWeek(0);
                Alarm updatedAlarm = AttendanceAlarms.applyWeekDays(alarm, kqDateVo);

                Alarms.setAlarm(context, updatedAlarm);

                describeAlarm(context, updatedAlarm, "上午下班");
            } else {
                alarm = new Alarm();
                alarm.enabled = IMHelper.getInstance().getDemoModel().isAlarmEnabled();
                alarm.hour = hour;
                alarm.label = "您该下班签退了";
                alarm.minutes = minute;
                alarm.time = 0L;

                alarm.daysOfWeek = new Alarm.DaysOfWeek(0);
                Alarm updatedAlarm = AttendanceAlarms.applyWeekDays(alarm, kqDateVo);
                updatedAlarm.vibrate = true;
                updatedAlarm.type = 203;
                Alarms.addAlarm(context, updatedAlarm);

                describeAlarm(context, updatedAlarm, "上午下班");
            }
        } else {
            if (alarm != null) {
                Alarms.deleteAlarm(context, alarm.id);
            }
        }
    }

    /**
     * 设置 下午 上班提醒
     */
    public static void setAfternoonOnDutyAlarm(Context context, String pmSbsj, KqDateVo kqDateVo) {
        // 204: 下午上班闹钟类型
        Alarm alarm = Alarms.hashAlarm(context.getContentResolver(), 204);
        if (!android.text.TextUtils.isEmpty(pmSbsj)) {
            String[] pmSbsjT = pmSbsj.split(":");
            int hour = Integer.parseInt(pmSbsjT[0]);
            int minute = Integer.parseInt(pmSbsjT[1]);

            // Same 20-minute lead as the morning start: "14:00" becomes 13:40.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            //上班提前20 分钟
            cal.add(Calendar.MINUTE, -20);
            hour = cal.get(Calendar.HOUR_OF_DAY);
            minute = cal.get(Calendar.MINUTE);

            if (alarm != null) {
                alarm.hour = hour;
                alarm.minutes = minute;

                alarm.daysOfWeek = new Alarm.DaysOfWeek(0);
                Alarm updatedAlarm = AttendanceAlarms.applyWeekDays(alarm, kqDateVo);

                Alarms.setAlarm(context, updatedAlarm);

                describeAlarm(context, updatedAlarm, "下午上班");
            } else {
                alarm = new Alarm();
                alarm.enabled = IMHelper.getInstance().getDemoModel().isAlarmEnabled();
                alarm.hour = hour;
                alarm.label = "您该上班签到了";
                alarm.minutes = minute;
                alarm.time = 0L;

                alarm.daysOfWeek = new Alarm.DaysOfWeek(0);
                Alarm updatedAlarm = AttendanceAlarms.applyWeekDays(alarm, kqDateVo);
                updatedAlarm.vibrate = true;
                updatedAlarm.type = 204;
                Alarms.addAlarm(context, updatedAlarm);

                describeAlarm(context, updatedAlarm, "上午上班");
            }
        } else {
            if (alarm != null) {
                Alarms.deleteAlarm(context, alarm.id);
            }
        }
    }

    /**
     * 设置 下午 下班提醒
     */
    public static void setAfternoonOffDutyAlarm(Context context, String pmXbsj, KqDateVo kqDateVo) {
        // 205: 下午下班闹钟类型
        Alarm alarm = Alarms.hashAlarm(context.getContentResolver(), 205);
        // Same flow as the morning end reminder, for type 205, with no time offset.
        if (!android.text.TextUtils.isEmpty(pmXbsj)) {
            String[] pmXbsjT = pmXbsj.split(":");
            int hour = Integer.parseInt(pmXbsjT[0]);
            int minute = Integer.parseInt(pmXbsjT[1]);

            if (alarm != null) {
                alarm.hour = hour;
                alarm.minutes = minute;

                alarm.daysOfWeek = new Alarm.DaysOfWeek(0);
                Alarm updatedAlarm = AttendanceAlarms.applyWeekDays(alarm, kqDateVo);

                Alarms.setAlarm(context, updatedAlarm);

                describeAlarm(context, updatedAlarm, "下午下班");
            } else {
                alarm = new Alarm();
                alarm.enabled = IMHelper.getInstance().getDemoModel().isAlarmEnabled();
                alarm.hour = hour;
                alarm.label = "您该下班签退了";
                alarm.minutes = minute;
                alarm.time = 0L;

                alarm.daysOfWeek = new Alarm.DaysOfWeek(0);
                Alarm updatedAlarm = AttendanceAlarms.applyWeekDays(alarm, kqDateVo);
                updatedAlarm.vibrate = true;
                updatedAlarm.type = 205;
                Alarms.addAlarm(context, updatedAlarm);

                describeAlarm(context, updatedAlarm, "下午下班");
            }
        } else {
            if (alarm != null) {
                Alarms.deleteAlarm(context, alarm.id);
            }
        }
    }

    //将考勤对象的星期组合保存到alarm
    public static Alarm applyWeekDays(Alarm alarm, KqDateVo kqDateVo) {
        // Returns the alarm untouched when the schedule has no week; callers have already reset
        // its repeat days.
        if (null == kqDateVo.getWeek()) {
            return alarm;
        }

        KqDateVo.Week week = kqDateVo.getWeek();
        // Index 0 is Monday through 6 Sunday, matching getWeekdayValue. A day repeats only when
        // its flag is exactly 1, so 0 or any other value leaves it off. The same alarm instance is
        // changed and returned.
        for (int i = 0; i < 7; i++) {
            alarm.daysOfWeek.set(i, getWeekdayValue(i, week) == 1);
        }

        return alarm;
    }

    //根据星期索引获取该天的考勤标记
    private static int getWeekdayValue(int weekday, KqDateVo.Week week) {
        // Maps a repeat-day index to the schedule's flag for that day. Indices outside 0 to 6 fall
        // through and return the index itself.
        switch (weekday) {
        case 0:
            return week.getMonday();
        case 1:
            return week.getTuesday();
        case 2:
            return week.getWednesday();
        case 3:
            return week.getThursday();
        case 4:
            return week.getFriday();
        case 5:
            return week.getSaturday();
        case 6:
            return week.getSunday();
        }

        return weekday;
    }
}
