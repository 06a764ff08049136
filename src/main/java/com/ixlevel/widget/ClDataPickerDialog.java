/*
 * A dialog that hosts a ClDatePicker for choosing a year and a quarter, and shows the current
 * choice in its title. The picker calls onDateChanged on each spinner change, which stores the
 * year and the 0-based quarter for getYear and getQuarterly and refreshes the title.
 */
package com.ixlevel.widget;

import android.content.Context;

import java.util.Calendar;

public class ClDataPickerDialog extends MyDialog implements
        ClDatePicker.OnDateChangedListener {

    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int quarterly;

    public ClDataPickerDialog(Context context, MyDialogListener myDialogListener) {
        super(context, "", null, myDialogListener);

        ClDatePicker dateTimePicker = new ClDatePicker(this.getContext());
        dateTimePicker.registerDateChangeListener(this);
        this.setView(dateTimePicker);

    }


    @Override
    public void onDateChanged(ClDatePicker dateTimePicker, int year, int quarterly) {
        this.year = year;
        this.quarterly = quarterly;
        updateTitle(year, quarterly);
    }

    @Override
    protected void onStart() {
        updateTitle(year, quarterly);
        super.onStart();
    }

    private void updateTitle(int year, int quarterly) {
        // quarterly indexes stringsForQuarter from 0 to 3, so 2 shows "3季度". The defaults (current
        // year, quarter 0) match the picker's initial spinner values.
        this.title = String.format("%d年%s", year, ClDatePicker.stringsForQuarter[quarterly]);
        this.setTitle(this.title);
    }

    public int getYear() {
        return year;
    }

    public int getQuarterly() {
        return quarterly;
    }
}
