/*
 * Compound view of three NumberPicker spinners kept in step with one Calendar. Each spinner change
 * is applied to mDate first. updateControls then copies mDate back into all three spinners and
 * recomputes the day range before the listener receives the new date. setTime resets the calendar
 * and spinners, and getCalendar returns the live Calendar.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixlevel.jiuheproject.R;

import java.util.Calendar;

/**
 * Year, month and day pickers. Months are reported 0-based, as Calendar.MONTH.
 */
public class DatePicker extends FrameLayout {
    private final static int MIN_YEAR = 2000;
    /**
     * Display labels for the month spinner, whose values stay 0 to 11 like Calendar.MONTH.
     */
    private final String[] monthStr = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    private NumberPicker mYearSpinner, mMonthSpinner, mDaySpinner;
    private Calendar mDate = Calendar.getInstance();
    private OnDateChangedListener changedListener;

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int month, int day);
    }

    public DatePicker(Context context) {
        this(context, System.currentTimeMillis());
    }

    public DatePicker(Context context, long timestamp) {
        super(context);
        inflate(context, R.layout.date_picker, this);
        mYearSpinner = findViewById(R.id.year);
        mMonthSpinner = findViewById(R.id.month);
        mDaySpinner = findViewById(R.id.day);
        mYearSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMonthSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mDaySpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mYearSpinner.setMinValue(MIN_YEAR);
        // Years run from 2000 to next year unless setMaxYear changes the upper end.
        mYearSpinner.setMaxValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
        mMonthSpinner.setMinValue(0);
        mMonthSpinner.setMaxValue(11);
        mMonthSpinner.setDisplayedValues(monthStr);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == mYearSpinner) {
                    // Year and month apply the difference through Calendar.add, which clamps the
                    // day: moving from the 31st into a 30-day month leaves the 30th.
                    mDate.add(Calendar.YEAR, newVal - oldVal);
                } else if (picker == mMonthSpinner) {
                    mDate.add(Calendar.MONTH, newVal - oldVal);
                } else {
                    // The day value is set directly, since its range already matches the current
                    // month.
                    mDate.set(Calendar.DAY_OF_MONTH, newVal);
                }
                // Refreshes the day range after a month or year change, for example to 28 or 29
                // for February.
                updateControls();
                if (changedListener != null) {
                    changedListener.onDateChanged(DatePicker.this, mDate.get(Calendar.YEAR),
                            mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
                }
            }
        };
        mYearSpinner.setOnValueChangedListener(listener);
        mMonthSpinner.setOnValueChangedListener(listener);
        mDaySpinner.setOnValueChangedListener(listener);
        // Initial values come from setTime, which also sets the day range.
        setTime(timestamp);
    }

    public void setTime(long timestamp) {
        mDate.setTimeInMillis(timestamp);
        updateControls();
    }

    public void setMaxYear(int year) {
        mYearSpinner.setMaxValue(year);
    }

    private void updateControls() {
        mYearSpinner.setValue(mDate.get(Calendar.YEAR));
        mMonthSpinner.setValue(mDate.get(Calendar.MONTH));
        // The minimum is set before the maximum and the value, so the range is valid when setValue
        // runs.
        mDaySpinner.setMinValue(1);
        // getActualMaximum follows the month and leap year in mDate, for example 29 for February
        // of a leap year.
        mDaySpinner.setMaxValue(mDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDaySpinner.setValue(mDate.get(Calendar.DAY_OF_MONTH));
    }

    public void registerDateChangeListener(OnDateChangedListener onDateChangedListener) {
        this.changedListener = onDateChangedListener;
    }

    public Calendar getCalendar() {
        // Callers get the same Calendar the picker edits; changes made through it reach the
        // spinners only after setTime.
        return mDate;
    }
}
