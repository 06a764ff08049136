/*
 * Picks a start month and an end month, 1 to 12, within one year that is shown as text. Each wheel
 * change stores the new month and notifies the listener, which receives the same year for start
 * and end. setYear and setEndMonthMinValue change state without notifying. Views are found right
 * after inflation, before any range is set.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixlevel.jiuheproject.R;

import java.util.Calendar;

/**
 * 起始/结束月份选择
 */

public class StartEndMonthPicker extends FrameLayout {
    private NumberPicker startMonth, endMonth;
    private TextView tv_year;
    /**
     * Stays 0 until setYear is called, and the listener receives 0 as the year before then.
     */
    private int year = 0;
    /**
     * These mirror the wheels' 1-based values, and both start at January.
     */
    private int mStartMonth = 1;
    private int mEndMonth = 1;
    private StartEndMonthPicker.OnDateChangedListener mOnDateChangedListener;
    private NumberPicker.OnValueChangeListener onMonthValueChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (picker.getId() == R.id.start_month) {
                mStartMonth = newVal;
                startMonth.setValue(mStartMonth);
            } else if (picker.getId() == R.id.end_month) {
                mEndMonth = newVal;
                endMonth.setValue(mEndMonth);
            }
            dateChangeListener();
        }
    };

    public StartEndMonthPicker(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.start_end_month_picker_layout, this);
        assignViews();

        // Unlike StartEndDateTimePicker, months here are 1-based, so 1 is January.
        this.startMonth.setMinValue(1);
        this.startMonth.setMaxValue(12);
        this.startMonth.setOnValueChangedListener(this.onMonthValueChangedListener);
        this.startMonth.setValue(1);
        this.startMonth.setEnabled(true);

        this.endMonth.setMinValue(1);
        this.endMonth.setMaxValue(12);
        this.endMonth.setOnValueChangedListener(this.onMonthValueChangedListener);
        this.endMonth.setValue(1);
        this.endMonth.setEnabled(true);
    }

    private void assignViews() {
        startMonth = findViewById(R.id.start_month);
        endMonth = findViewById(R.id.end_month);
        tv_year = findViewById(R.id.tv_year);
        startMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Raises the end wheel's lower bound and selects it, e.g. 5 gives a range of 5 to 12 with 5
     * selected; only values above 12 are rejected, and no listener is notified.
     */
    public void setEndMonthMinValue(int monthMinValue) {
        if (monthMinValue > 12) {
            return;
        }
        endMonth.setMinValue(monthMinValue);
        mEndMonth = monthMinValue;
        endMonth.setValue(monthMinValue);
    }

    public void setYear(int year) {
        // 0 means no year was given, so the current year is used instead.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        this.year = year;
        tv_year.setText(year + "年");
    }

    public int getYear() {
        return year;
    }

    public void setOnDateChangedListener(StartEndMonthPicker.OnDateChangedListener mOnDateChangedListener) {
        this.mOnDateChangedListener = mOnDateChangedListener;
    }

    public int getStartMonth() {
        return mStartMonth;
    }

    public int getEndMonth() {
        return mEndMonth;
    }

    private void dateChangeListener() {
        if (mOnDateChangedListener != null) {
            // Start year and end year are always the same single year.
            mOnDateChangedListener.onDateChanged(StartEndMonthPicker.this, year, getStartMonth(), year, getEndMonth());
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(StartEndMonthPicker view, int startYear, int startMonth, int endYear, int endMonth);
    }
}
