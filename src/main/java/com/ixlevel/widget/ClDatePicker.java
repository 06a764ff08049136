/*
 * A view with two NumberPickers for choosing a year and a quarter, used by ClDataPickerDialog.
 * Years range from 2000 up to the current year and start at the current year; quarters run from 0
 * to 3 and are labelled from stringsForQuarter. A year change shifts mDate, a quarter change sets
 * mQuarter, and both then pass the year and the 0-based quarter to the registered listener.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixlevel.jiuheproject.R;

import java.util.Calendar;

public class ClDatePicker extends FrameLayout {
    /**
     * The field is static and is reassigned to the current year by each new picker.
     */
    private static int MAX_YEAR;
    private static final int MIN_YEAR = 2000;
    private static final int MAX_QUARTER = 3;
    private static final int MIN_QUARTER = 0;
    private NumberPicker mYearSpinner;
    private NumberPicker mQuarterlySpinner;
    public static String[] stringsForQuarter = {"1季度", "2季度", "3季度", "4季度"};

    private int mQuarter = 0;

    private OnDateChangedListener changedListener;

    public ClDatePicker(Context context) {
        super(context);
        inflate(context, R.layout.date_picker, this);

        mYearSpinner = (NumberPicker) findViewById(R.id.year);
        mYearSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Field initializers run before the constructor body, so calendar, mDate and both
        // listeners are ready here even though they are declared further down.
        MAX_YEAR = calendar.get(Calendar.YEAR) ;
        mYearSpinner.setMinValue(MIN_YEAR);
        mYearSpinner.setMaxValue(MAX_YEAR);
        mYearSpinner.setOnValueChangedListener(onYearValueChangedListener);
        mYearSpinner.setEnabled(true);
        mYearSpinner.setValue(MAX_YEAR);

        mQuarterlySpinner = (NumberPicker) findViewById(R.id.month);
        mQuarterlySpinner
                .setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mQuarterlySpinner.setMinValue(MIN_QUARTER);
        mQuarterlySpinner.setMaxValue(MAX_QUARTER);
        mQuarterlySpinner.setDisplayedValues(stringsForQuarter);
        mQuarterlySpinner.setOnValueChangedListener(onMonthValueChangedListener);
        mQuarterlySpinner.setEnabled(true);

    }

    private NumberPicker.OnValueChangeListener onYearValueChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal,
                                  int newVal) {
            int minYear = mYearSpinner.getMinValue();
            int maxYear = mYearSpinner.getMaxValue();
            // The year is stored as an offset on mDate: moving from value X to X-1 subtracts one
            // year. Writing getCurrentYear back keeps the spinner equal to mDate.
            mDate.add(Calendar.YEAR, newVal - oldVal);
            mYearSpinner.setValue(getCurrentYear());
            dateChangeListener();
        }
    };


    private NumberPicker.OnValueChangeListener onMonthValueChangedListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal,
                                  int newVal) {
            // The quarter is 0-based; 0 shows "1季度".
            mQuarter = newVal;
            mQuarterlySpinner.setValue(getCurrentQuarterly());
            dateChangeListener();
        }
    };

    private int getCurrentQuarterly() {
        return mQuarter;
    }


    private Calendar mDate = Calendar.getInstance();

    /**
     * 通知更改日期
     */
    private void dateChangeListener() {
        // With no listener registered, changes are only stored in this view.
        if (null != changedListener) {
            changedListener.onDateChanged(this, getCurrentYear(),
                    getCurrentQuarterly());
        }
    }

    private Calendar calendar = Calendar.getInstance();

    public int getCurrentYear() {

        return mDate.get(Calendar.YEAR);
    }

    /**
     * Only a ClDataPickerDialog can be registered, and registering again replaces the previous
     * listener.
     */
    public void registerDateChangeListener(
            ClDataPickerDialog dateChangeListener) {
        this.changedListener = dateChangeListener;
    }

    public interface OnDateChangedListener {
        void onDateChanged(ClDatePicker dateTimePicker, int year, int quarterly);
    }

}
