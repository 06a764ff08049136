/*
 * Hosts a YearPicker inside a MyDialog and keeps its own Calendar whose year follows the picker,
 * shown as a title such as "2015年". The dialog registers itself as the picker's listener, so each
 * spinner change sets mDate's year and retitles the dialog, while onStart sets the first title.
 * Callers read the result through getCalendar or getTitle.
 */
package com.ixlevel.widget;

import android.content.Context;

import java.util.Calendar;

/**
 * Dialog wrapping a YearPicker that lets the user pick a year.
 */
public class YearPickerDialog extends MyDialog implements YearPicker.OnDateChangedListener {

    private Calendar mDate = Calendar.getInstance();
    private YearPicker datePicker;
    private String title;


    public YearPickerDialog(Context context, long timestamp, MyDialog.MyDialogListener listener) {
        super(context, "", null, listener);
        this.myDialogListener = listener;
        // A zero or negative timestamp falls back to now, so both the picker and mDate start at
        // the current time.
        if (timestamp <= 0)
            timestamp = System.currentTimeMillis();
        datePicker = new YearPicker(getContext(), timestamp);
        datePicker.registerDateChangeListener(this);
        setView(datePicker);

        // This Calendar is separate from the picker's own, though both are seeded from the same
        // timestamp.
        mDate.setTimeInMillis(timestamp);

    }

    // 设置最大年份
    public void setMaxYear(int year) {
        datePicker.setMaxYear(year);
    }

    @Override
    protected void onStart() {
        // Sets the title from mDate before the base onStart runs.
        updateTitle(mDate.get(Calendar.YEAR));
        super.onStart();
    }

    private void updateTitle(int year) {
        this.title = String.format("%d年", year);
        setTitle(this.title);
    }

    public java.util.Calendar getCalendar() {
        // Returns the field itself, so later picker changes keep updating the object the caller
        // holds.
        return mDate;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onDateChanged(YearPicker view, int year) {
        // Only the year is set; month and day from the original timestamp stay.
        mDate.set(Calendar.YEAR, year);
        updateTitle(year);
    }



}
