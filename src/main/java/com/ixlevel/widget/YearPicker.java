/*
 * Shows a single year spinner taken from a shared date layout and keeps a Calendar, mDate, in step
 * with it. The constructor seeds mDate from a timestamp, sets the spinner range from 2000 to one
 * past the current year, hides the month and day columns and pushes mDate's year into the spinner.
 * When the spinner value changes, its listener shifts mDate by the difference, writes the year
 * back to the spinner and notifies the registered OnDateChangedListener. setTime re-syncs the
 * spinner from a new timestamp without notifying anyone.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixlevel.jiuheproject.R;

import java.util.Calendar;

public class YearPicker extends FrameLayout {

    // 最大年份，最小年份

    private final static int MIN_YEAR = 2000;
    /**
     * Not a constant: each constructor overwrites it with the current calendar year, and the
     * spinner's upper bound is this value plus one, so for current year Y the range is 2000 to
     * Y+1.
     */
    private static int MAX_YEAR = 0;


    /**
     * The callback used to indicate the user changed the year.
     */
    public interface OnDateChangedListener {

        void onDateChanged(YearPicker datePicker, int yearOfNow);
    }

    private NumberPicker mYearSpinner;
    /**
     * Holds the selected date; only its year is shown and reported, while the other fields keep
     * the values from the timestamp.
     */
    private Calendar mDate = Calendar.getInstance();
    /**
     * A separate instance read only for the current year, so the maximum is based on now rather
     * than on the timestamp passed in.
     */
    private Calendar calendar = Calendar.getInstance();

    public YearPicker(Context context) {
        this(context, System.currentTimeMillis());
    }

    public YearPicker(Context context, long timestamp) {
        super(context);

        // Set before the spinner is built, so the updateYearControl call at the end shows the
        // given timestamp's year.
        mDate.setTimeInMillis(timestamp);
        inflate(context, R.layout.date_picker, this);
        mYearSpinner = findViewById(R.id.year);
        mYearSpinner.setMinValue(MIN_YEAR);
        MAX_YEAR = calendar.get(Calendar.YEAR);
        mYearSpinner.setMaxValue(MAX_YEAR + 1);
        mYearSpinner.setOnValueChangedListener(onYearValueChangedListener);
        mYearSpinner.setEnabled(true);

        // The layout also has month and day columns; hiding them leaves only the year visible.
        findViewById(R.id.month).setVisibility(GONE);
        findViewById(R.id.day).setVisibility(GONE);

        // sync UI
        updateYearControl();
    }

    // 设置最大年份
    public void setMaxYear(int year) {
        // Only the spinner bound changes; mDate is not adjusted if its year is now above the new
        // maximum.
        mYearSpinner.setMaxValue(year);
    }

    public void setTime(long timestamp) {
        mDate.setTimeInMillis(timestamp);
        updateYearControl();
    }

    private NumberPicker.OnValueChangeListener onYearValueChangedListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            int minValue = mYearSpinner.getMinValue();
            int maxValue = mYearSpinner.getMaxValue();
            // Adds the delta instead of setting the year, so month and day carry over; moving from
            // 2010 to 2012 adds two years to mDate.
            mDate.add(Calendar.YEAR, newVal - oldVal);
            mYearSpinner.setValue(getCurrentYear());
            // Runs after the spinner is updated, so the listener receives mDate's year.
            dateChangeListener();
        }
    };

    private void updateYearControl() {
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(mDate.getTimeInMillis());
        int year = currentTime.get(Calendar.YEAR);
        mYearSpinner.setValue(year);
    }

    /**
     * 日期改变监听
     */
    private void dateChangeListener() {
        // With no listener registered, changes update mDate silently.
        if (changedListener != null) {
            changedListener.onDateChanged(this, getCurrentYear());
        }
    }

    private OnDateChangedListener changedListener;

    /**
     * 注册日期改变监听
     */
    public void registerDateChangeListener(OnDateChangedListener onDateChangedListener) {
        // Only one listener is kept; registering again replaces the previous one.
        this.changedListener = onDateChangedListener;
    }

    public int getCurrentYear() {
        return mDate.get(Calendar.YEAR);
    }


}
