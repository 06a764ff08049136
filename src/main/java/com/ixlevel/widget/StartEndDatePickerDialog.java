/*
 * Shows a StartEndDatePicker under a fixed title and copies its four values into fields through
 * onDateChanged. The getters read those fields, so they still work after the dialog is dismissed.
 * Callers read them in the confirm listener passed to the constructor.
 */
package com.ixlevel.widget;

import android.content.Context;

/**
 * 起始结束年月Dialog
 */
public class StartEndDatePickerDialog extends MyDialog implements StartEndDatePicker.OnDateChangedListener {
    private int startYear, startMonth, endYear, endMonth;

    public StartEndDatePickerDialog(Context context, MyDialogListener dialogListener) {
        super(context, "请选择开始结束时间", null, dialogListener);
        StartEndDatePicker picker = new StartEndDatePicker(context);
        // The getters report the picker's initial values until the user changes one.
        startYear = picker.getStartYear();
        startMonth = picker.getStartMonth();
        endYear = picker.getEndYear();
        endMonth = picker.getEndMonth();
        picker.setOnDateChangedListener(this);
        setView(picker);
    }

    @Override
    public void onDateChanged(StartEndDatePicker view, int startYear, int startMonth, int endYear, int endMonth) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.endYear = endYear;
        this.endMonth = endMonth;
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
