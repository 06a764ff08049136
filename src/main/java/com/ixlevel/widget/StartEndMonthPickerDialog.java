/*
 * Wraps a StartEndMonthPicker in a MyDialog and mirrors its year and months into fields for the
 * caller. Values normally arrive through onDateChanged. Where the picker changes state without
 * notifying, they are copied by hand.
 */
package com.ixlevel.widget;

import android.content.Context;

import java.util.Calendar;

/**
 * 陈列 起始结束月份Dialog
 */

public class StartEndMonthPickerDialog extends  MyDialog implements StartEndMonthPicker.OnDateChangedListener {
    /**
     * Defaults until the picker reports: the current year and January.
     */
    int startYear = Calendar.getInstance().get(Calendar.YEAR);
    int startMonth = 1;
    int endYear = Calendar.getInstance().get(Calendar.YEAR);
    int endMonth = 1;
    StartEndMonthPicker picker;

    public StartEndMonthPickerDialog(Context context, int year, MyDialogListener dialogListener) {
        super(context, "请选择陈列时间", null, dialogListener);
        picker = new StartEndMonthPicker(context);
        picker.setOnDateChangedListener(this);
        setView(picker);
        // setYear sends no notification, so the years are copied by hand.
        picker.setYear(year);
        startYear = picker.getYear();
        endYear = picker.getYear();
    }

    public void setEndMonthMinValue(int endMinValue) {
        picker.setEndMonthMinValue(endMinValue);
        // The picker sends no notification for this change, so the new end month is read back
        // directly.
        endMonth = picker.getEndMonth();
    }

    @Override
    public void onDateChanged(StartEndMonthPicker view, int startyear, int startmonth, int endyear, int endmonth) {
        this.startYear = startyear;
        this.startMonth = startmonth;
        this.endMonth = endmonth;
        this.endYear = endyear;
    }

    public int getStartYear() {
        return startYear;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public int getEndYear() {
        return endYear;
    }

    public int getEndMonth() {
        return endMonth;
    }
}
