/*
 * Keeps a Calendar in step with an embedded DatePicker and shows the chosen day as the dialog
 * title. The constructor seeds both from one timestamp. Picker changes arrive through
 * onDateChanged, which updates the Calendar and the title. Callers read the result through
 * getCalendar, usually from the MyDialogListener that runs on confirm; it returns the same
 * Calendar object the dialog keeps changing.
 */
package com.ixlevel.widget;

import android.content.Context;

import java.util.Calendar;

/**
 * Dialog wrapping a DatePicker; the title shows the picked date.
 */
public class DatePickerDialog extends MyDialog implements DatePicker.OnDateChangedListener {

    private Calendar mDate = Calendar.getInstance();
    private DatePicker datePicker;

    public DatePickerDialog(Context context, long timestamp, MyDialogListener listener) {
        super(context, "", null, listener);
        // A zero or negative timestamp falls back to the current time, so neither the picker nor
        // the Calendar starts at the epoch.
        if (timestamp <= 0)
            timestamp = System.currentTimeMillis();
        mDate.setTimeInMillis(timestamp);
        datePicker = new DatePicker(getContext(), timestamp);
        datePicker.registerDateChangeListener(this);
        setView(datePicker);
        updateTitle();
    }

    public void setMaxYear(int year) {
        datePicker.setMaxYear(year);
    }

    public Calendar getCalendar() {
        return mDate;
    }

    /**
     * Called by the picker, or with a null view by a caller that resets the dialog to a date.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Only year, month and day change; the time of day from the starting timestamp is kept.
        mDate.set(year, month, day);
        // A null view means the call did not come from the picker, so the picker is moved to match
        // the Calendar.
        if (view == null) {
            datePicker.setTime(mDate.getTimeInMillis());
        }
        updateTitle();
    }

    private void updateTitle() {
        // Calendar months run from 0 to 11, hence the plus one; a Calendar holding month index 2
        // shows 3.
        setTitle(String.format("%d年%d月%d日", mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH) + 1,
                mDate.get(Calendar.DAY_OF_MONTH)));
    }
}
