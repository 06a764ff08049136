/*
 * Places a DatePicker for the day above hour and minute NumberPickers, and all three write into
 * one Calendar whose seconds and milliseconds are zeroed. Each listener updates only its own
 * fields of that Calendar and then rewrites the title, so the title always shows the current
 * choice. getDate reads the Calendar, usually inside the caller's confirm listener. The pickers
 * are built in the constructor and handed to MyDialog through setView.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Date and time (hour, minute) dialog; getDate returns the picked time in milliseconds.
 */
public class DateTimeDialog extends MyDialog implements DatePicker.OnDateChangedListener {
    private Calendar mDate = Calendar.getInstance();
    private NumberPicker hourPicker, minutePicker;

    public DateTimeDialog(Context context, long timestamp, MyDialogListener listener) {
        super(context, "", null, listener);
        // A non-positive timestamp means the current time.
        if (timestamp <= 0)
            timestamp = System.currentTimeMillis();
        mDate.setTimeInMillis(timestamp);
        // Zeroing these fields makes getDate return whole minutes; a start at 10:15:42.300 gives
        // 10:15:00.000.
        mDate.set(Calendar.SECOND, 0);
        mDate.set(Calendar.MILLISECOND, 0);
        DatePicker datePicker = new DatePicker(context, timestamp);
        datePicker.registerDateChangeListener(this);

        LinearLayout timeRow = new LinearLayout(context);
        timeRow.setGravity(Gravity.CENTER);
        // The 0 to 23 range matches HOUR_OF_DAY, so the picker value is written back without
        // conversion.
        hourPicker = addPicker(context, timeRow, 0, 23, mDate.get(Calendar.HOUR_OF_DAY), "时");
        minutePicker = addPicker(context, timeRow, 0, 59, mDate.get(Calendar.MINUTE), "分");
        NumberPicker.OnValueChangeListener timeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // One listener serves both pickers, and the identity check picks the field, so any
                // picker other than hourPicker sets the minute.
                mDate.set(picker == hourPicker ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, newVal);
                updateTitle();
            }
        };
        hourPicker.setOnValueChangedListener(timeListener);
        minutePicker.setOnValueChangedListener(timeListener);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(datePicker);
        root.addView(timeRow);
        setView(root);
        updateTitle();
    }

    private NumberPicker addPicker(Context context, LinearLayout row, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus stops the picker's text field from taking focus and opening
        // the keyboard, so values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        row.addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        row.addView(label);
        return picker;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Only the date fields change, so the chosen hour and minute survive a change of day.
        mDate.set(year, month, day);
        updateTitle();
    }

    private void updateTitle() {
        // Every conversion uses the one Calendar argument through index 1; tm, td, tH and tM pad
        // to two digits, so month 3, day 5 at 9:07 show as 03, 05 and 09:07.
        setTitle(String.format("%1$tY年%1$tm月%1$td日 %1$tH:%1$tM", mDate));
    }

    public long getDate() {
        return mDate.getTimeInMillis();
    }
}
