/*
 * Lets the user pick a start date and an end date as year, month and day wheels, each side backed
 * by its own Calendar. A wheel's change listener adds the old-to-new difference to the matching
 * Calendar. For year and month changes it then rebuilds that side's month and day bounds, and it
 * finally passes both Calendars to the registered listener. The constructor inflates the layout
 * and looks up the wheels before setting any range or listener. Month wheels hold Calendar's
 * zero-based month, shown through twelve two-digit labels.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixlevel.jiuheproject.R;

import java.util.Calendar;

/**
 * 起始/结束日期选择
 */

public class StartEndDateTimePicker extends FrameLayout {
    private NumberPicker startYear, startMonth, endYear, endMonth, startDay, endDay;
    /**
     * mStartCalendar and mEndCalendar hold the selected dates; the wheels are kept in step with
     * them, and the listener receives them by reference.
     */
    private Calendar mStartCalendar, mEndCalendar, currCalendar;
    /**
     * Static, so every instance shares it and each constructor rewrites it with the current year;
     * the start wheel stops at it and the end wheel one year later.
     */
    private static int MAX_YEAR;
    private final static int MIN_YEAR = 2000;
    /**
     * One label per Calendar month value 0 to 11, so value 0 shows as 01.
     */
    private final String[] monthStr = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    private StartEndDateTimePicker.OnDateChangedListener mOnDateChangedListener;

    /**
     * Moves the Calendar by the number of days scrolled, e.g. day 5 to day 7 adds 2 days; the
     * result stays in the same month, so the day range needs no rebuild.
     */
    private NumberPicker.OnValueChangeListener onDayValueChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (picker.getId() == R.id.start_day) {
                mStartCalendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
                startDay.setValue(newVal);
            } else if (picker.getId() == R.id.end_day) {
                mEndCalendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
                endDay.setValue(newVal);
            }
            dateChangeListener();
        }
    };
    private NumberPicker.OnValueChangeListener onYearValueChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (picker.getId() == R.id.start_year) {
                // Calendar.add pins the day to the new month's length, e.g. 29 February plus one
                // year becomes 28 February, so the day range is rebuilt below.
                mStartCalendar.add(Calendar.YEAR, newVal - oldVal);
                // The wheel is set from the Calendar rather than from newVal, so the two cannot
                // drift apart.
                startYear.setValue(getStartYear());
                setMaxMinValue(true);
            } else if (picker.getId() == R.id.end_year) {
                mEndCalendar.add(Calendar.YEAR, newVal - oldVal);
                endYear.setValue(getEndYear());
                setMaxMinValue(false);
            }
            dateChangeListener();
        }
    };

    private NumberPicker.OnValueChangeListener onMonthValueChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (picker.getId() == R.id.start_month) {
                // Adding months also pins the day, e.g. the 31st of January plus one month lands
                // on the last day of February, which is why setMaxMinValue then shrinks the day
                // wheel.
                mStartCalendar.add(Calendar.MONTH, newVal - oldVal);
                startMonth.setValue(newVal);
                setMaxMinValue(true);
            } else if (picker.getId() == R.id.end_month) {
                mEndCalendar.add(Calendar.MONTH, newVal - oldVal);
                endMonth.setValue(newVal);
                setMaxMinValue(false);
            }
            dateChangeListener();
        }
    };

    public StartEndDateTimePicker(@NonNull Context context) {
        super(context);
        mStartCalendar = Calendar.getInstance();
        mEndCalendar = Calendar.getInstance();
        currCalendar = Calendar.getInstance();
        // The children must exist before assignViews can find them, and all the range setup below
        // uses the found wheels.
        inflate(context, R.layout.start_end_date_time_picker_layout, this);
        assignViews();
        // Both sides default to today; MAX_YEAR is refreshed here, so a picker built in a later
        // year still allows that year.
        int startYear = mStartCalendar.get(Calendar.YEAR);
        MAX_YEAR = startYear;
        this.startYear.setMinValue(MIN_YEAR);
        this.startYear.setMaxValue(MAX_YEAR);
        this.startYear.setOnValueChangedListener(this.onYearValueChangedListener);
        this.startYear.setEnabled(true);
        this.startYear.setValue(startYear);

        this.endYear.setMinValue(MIN_YEAR);
        // The end year may go one year past the current year, while the start year stops at it.
        this.endYear.setMaxValue(MAX_YEAR + 1);
        this.endYear.setOnValueChangedListener(this.onYearValueChangedListener);
        this.endYear.setEnabled(true);
        this.endYear.setValue(MAX_YEAR);

        int startActualMaximum = mStartCalendar.getActualMaximum(Calendar.MONTH);
        int startActualMinimum = mStartCalendar.getActualMinimum(Calendar.MONTH);
        this.startMonth.setMinValue(startActualMinimum);
        this.startMonth.setMaxValue(startActualMaximum);
        this.startMonth.setOnValueChangedListener(this.onMonthValueChangedListener);
        this.startMonth.setValue(mStartCalendar.get(Calendar.MONTH));
        this.startMonth.setEnabled(true);

        int endActualMaximum = mEndCalendar.getActualMaximum(Calendar.MONTH);
        int endActualMinimum = mEndCalendar.getActualMinimum(Calendar.MONTH);
        this.endMonth.setMinValue(endActualMinimum);
        this.endMonth.setMaxValue(endActualMaximum);
        this.endMonth.setOnValueChangedListener(this.onMonthValueChangedListener);
        this.endMonth.setValue(mEndCalendar.get(Calendar.MONTH));
        this.endMonth.setEnabled(true);

        // Day bounds come from today's month, e.g. 1 to 30 in a 30-day month; setMaxMinValue
        // recomputes them after year or month changes.
        startDay.setMinValue(mStartCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        startDay.setMaxValue(mStartCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        startDay.setValue(mStartCalendar.get(Calendar.DAY_OF_MONTH));
        startDay.setEnabled(true);
        startDay.setOnValueChangedListener(this.onDayValueChangedListener);

        endDay.setMinValue(mEndCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        endDay.setMaxValue(mEndCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        endDay.setValue(mEndCalendar.get(Calendar.DAY_OF_MONTH));
        endDay.setEnabled(true);
        endDay.setOnValueChangedListener(this.onDayValueChangedListener);
    }

    private void assignViews() {

        startYear = findViewById(R.id.start_year);
        startMonth = findViewById(R.id.start_month);
        endYear = findViewById(R.id.end_year);
        endMonth = findViewById(R.id.end_month);
        startDay = findViewById(R.id.start_day);
        endDay = findViewById(R.id.end_day);
        startMonth.setDisplayedValues(monthStr);
        endMonth.setDisplayedValues(monthStr);
        // Keeps each wheel's child views from taking focus.
        startYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        startMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        startDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.mOnDateChangedListener = onDateChangedListener;
    }

    /**
     * Rebuilds one side's month and day bounds from its Calendar after that Calendar moved; the
     * month bounds stay 0 to 11, while the day maximum follows the month, e.g. 29 for February in
     * a leap year.
     */
    private void setMaxMinValue(boolean isStart) {
        if (isStart) {
            int startActualMaximum = mStartCalendar.getActualMaximum(Calendar.MONTH);
            int startActualMinimum = mStartCalendar.getActualMinimum(Calendar.MONTH);
            startMonth.setMaxValue(startActualMaximum);
            startMonth.setMinValue(startActualMinimum);
            startDay.setMaxValue(mStartCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            startDay.setMinValue(mStartCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        } else {
            int endActualMaximum = mEndCalendar.getActualMaximum(Calendar.MONTH);
            int endActualMinimum = mEndCalendar.getActualMinimum(Calendar.MONTH);
            endMonth.setMaxValue(endActualMaximum);
            endMonth.setMinValue(endActualMinimum);
            endDay.setMaxValue(mEndCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            endDay.setMinValue(mEndCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        }
    }

    public int getStartYear() {
        return mStartCalendar.get(Calendar.YEAR);
    }

    public int getStartMonth() {
        // Zero-based like Calendar.MONTH, so January returns 0.
        return mStartCalendar.get(Calendar.MONTH);
    }

    public int getEndYear() {
        return mEndCalendar.get(Calendar.YEAR);
    }

    public int getEndMonth() {
        return mEndCalendar.get(Calendar.MONTH);
    }

    /**
     * Sends the live Calendar fields rather than new objects, so a receiver that keeps them also
     * sees later wheel changes.
     */
    private void dateChangeListener() {
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(StartEndDateTimePicker.this, mStartCalendar, mEndCalendar);
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(StartEndDateTimePicker view, Calendar startcalendar, Calendar endCalendar);
    }
}
