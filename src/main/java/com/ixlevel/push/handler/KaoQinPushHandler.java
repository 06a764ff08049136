/*
 * Adds refreshing of the attendance reminders to the base push handling for the attendance-update
 * type.
 */
package com.ixlevel.push.handler;

import android.content.Context;

import com.ixlevel.push.PushTypeEnum;
import com.ixlevel.utils.AttendanceAlarms;

/**
 * 考勤时间更新推送 (kqsj: updated): the attendance times changed on the server, so the check-in and
 * check-out reminders are fetched and set again.
 */
public class KaoQinPushHandler extends BasePushHandler {
    @Override
    public void handlePush(PushTypeEnum type, Context context) {
        // The reminder times are fetched before the broadcast reaches the screens.
        AttendanceAlarms.fetchAttendanceTimes(context);
        super.handlePush(type, context);
    }
}
