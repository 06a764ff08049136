/*
 * Shows a StartEndDateTimePicker inside a MyDialog and keeps the Calendars the picker last
 * reported, for the caller to read.
 */
package com.ixlevel.widget;

import android.content.Context;

import java.util.Calendar;

public class StartEndDateTimePickerDialog extends MyDialog implements StartEndDateTimePicker.OnDateChangedListener {
    private Calendar startCalendar, endCalendar;

    public StartEndDateTimePickerDialog(Context context, MyDialogListener dialogListener) {
        super(context, "请选择开始结束时间", null, dialogListener);
        // Until the user moves a wheel, these stay separate instances set to now; the first change
        // replaces them with the picker's own Calendars.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        StartEndDateTimePicker picker = new StartEndDateTimePicker(context);
        picker.setOnDateChangedListener(this);
        setView(picker);
    }

    @Override
    public void onDateChanged(StartEndDateTimePicker view, Calendar startCalendar, Calendar endCalendar) {
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
    }

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    public Calendar getEndCalendar() {
        return endCalendar;
    }
}
