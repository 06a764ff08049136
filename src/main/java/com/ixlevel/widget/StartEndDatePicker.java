/*
 * Lets the user pick a start year and month and an end year and month with four number pickers
 * inflated from a layout, and reports each change to one optional listener. Years are held in two
 * Calendar objects and moved by the difference between the old and new picker values, while months
 * are held as plain ints. The getters read from those fields, not from the pickers. Both change
 * listeners finish by calling dateChangeListener, which passes all four current values at once.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixlevel.jiuheproject.R;

import java.util.Calendar;

public class StartEndDatePicker extends FrameLayout {
    /**
     * Lowest year either year picker allows.
     */
    private static final int MIN_YEAR = 2000;
    /**
     * Set to the current year in each constructor; because it is static, every instance shares it
     * and each new instance rewrites it.
     */
    private static int MAX_YEAR;
    /**
     * Months are 1-based (1 to 12), matching the month pickers' range, unlike Calendar.MONTH,
     * which starts at 0.
     */
    private int mStartMonth = 1;
    private int mEndMonth = 1;

    private NumberPicker startYear;
    private NumberPicker startMonth;
    private NumberPicker endYear;
    private NumberPicker endMonth;

    private Calendar mStartcalendar;
    private Calendar mEndcalendar;
    /**
     * Hold the chosen start and end years; only their YEAR field is read, through getStartYear and
     * getEndYear.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;

    private OnDateChangedListener mOnDateChangedListener;

    private NumberPicker.OnValueChangeListener onYearValueChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // One listener serves both year pickers, which are told apart by view id.
            if (picker.getId() == R.id.start_year) {
                // The calendar moves by the picker's change, so it stays in step as long as both
                // began at the same year: going from Y to Y-2 gives a delta of -2 and moves the
                // calendar back two years.
                mStartDate.add(Calendar.YEAR, newVal - oldVal);
                // Writes the calendar's year back to the picker so the two stay equal.
                startYear.setValue(getStartYear());
            } else if (picker.getId() == R.id.end_year) {
                mEndDate.add(Calendar.YEAR, newVal - oldVal);
                endYear.setValue(getEndYear());
            }
            dateChangeListener();
        }
    };

    private NumberPicker.OnValueChangeListener onMonthValueChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (picker.getId() == R.id.start_month) {
                // Stored exactly as the picker shows it, 1 to 12, with no conversion.
                mStartMonth = newVal;
                startMonth.setValue(mStartMonth);
            } else if (picker.getId() == R.id.end_month) {
                mEndMonth = newVal;
                endMonth.setValue(mEndMonth);
            }
            dateChangeListener();
        }
    };

    public StartEndDatePicker(@NonNull Context context) {
        super(context);
        // The layout must be inflated before assignViews, which looks the pickers up by id inside
        // it.
        inflate(context, R.layout.start_end_date_picker_layout, this);
        mStartcalendar = Calendar.getInstance();
        mEndcalendar = Calendar.getInstance();
        mStartDate = Calendar.getInstance();
        mEndDate = Calendar.getInstance();

        assignViews();


        // The current year from a fresh Calendar; the start year can go no later than this, and
        // the end year can go one year further.
        MAX_YEAR = mStartcalendar.get(Calendar.YEAR);
        startYear.setMinValue(MIN_YEAR);
        startYear.setMaxValue(MAX_YEAR);
        startYear.setOnValueChangedListener(onYearValueChangedListener);
        startYear.setEnabled(true);
        // Matches mStartDate, which also holds the current year, so later deltas land on the right
        // year.
        startYear.setValue(MAX_YEAR);

        endYear.setMinValue(MIN_YEAR);
        // The end year may reach one year past the current year.
        endYear.setMaxValue(MAX_YEAR+1);
        endYear.setOnValueChangedListener(onYearValueChangedListener);
        endYear.setEnabled(true);
        endYear.setValue(MAX_YEAR);

        startMonth.setMinValue(1);
        startMonth.setMaxValue(12);
        startMonth.setOnValueChangedListener(onMonthValueChangedListener);
        // Both month pickers start at 1, the same value as mStartMonth and mEndMonth.
        startMonth.setValue(1);
        startMonth.setEnabled(true);

        endMonth.setMinValue(1);
        endMonth.setMaxValue(12);
        endMonth.setOnValueChangedListener(onMonthValueChangedListener);
        endMonth.setValue(1);
        endMonth.setEnabled(true);
    }




    /**
     * Gets the reference to each spinner.
     */
    private void assignViews() {
        startYear = (NumberPicker) findViewById(R.id.start_year);
        startMonth = (NumberPicker) findViewById(R.id.start_month);
        endYear = (NumberPicker) findViewById(R.id.end_year);
        endMonth = (NumberPicker) findViewById(R.id.end_month);
        // Blocking descendant focus keeps each picker's children from taking focus.
        startYear.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        startMonth.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        endYear.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        endMonth.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public interface OnDateChangedListener {

        /**
         * Called upon a date change.
         *
         * @param view         The view associated with this listener.
         * @param startYear    开始年份
         * @param startMonth   开始月份
         * @param endYear      结束年份
         * @param endMonth     结束月份
         */
        void onDateChanged(StartEndDatePicker view, int startYear,
                           int startMonth, int endYear, int endMonth);
    }

    public void setOnDateChangedListener(OnDateChangedListener mOnDateChangedListener) {
        this.mOnDateChangedListener = mOnDateChangedListener;
    }


    public int getStartYear() {
        return mStartDate.get(Calendar.YEAR);
    }

    public int getStartMonth() {
        return mStartMonth;
    }

    public int getEndYear() {
        return mEndDate.get(Calendar.YEAR);
    }

    public int getEndMonth() {
        return mEndMonth;
    }

    /**
     * Calls the listener, if one is set, with all four values read through the getters.
     */
    private void dateChangeListener() {
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(this, getStartYear(), getStartMonth(), getEndYear(), getEndMonth());
        }
    }

}
