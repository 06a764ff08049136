/*
 * Shows a DatePicker seeded with the current time and, when confirm is pressed, reads the picker's
 * Calendar and passes the day to Callback. The confirm listener is installed after super,
 * replacing the null passed there.
 */
package com.ixlevel.widget;

import android.content.Context;

import java.util.Calendar;

/**
 * Date dialog reporting the picked day (month 1 to 12) through Callback. Every caller sets
 * Gregorian-only mode, so no lunar calendar is offered and lunarStr stays empty.
 */
public class GregorianLunarCalendarDialog extends MyDialog {
    private DatePicker datePicker;
    private boolean gregorianSingle = true;

    public GregorianLunarCalendarDialog(Context context, final Callback callback) {
        super(context, "", null, null);
        datePicker = new DatePicker(context, System.currentTimeMillis());
        setView(datePicker);
        // Runs after MyDialog has dismissed the dialog, so it reads the picker's final state.
        setMyDialogListener(new MyDialogListener() {
            @Override
            public void onClickListener() {
                Calendar calendar = datePicker.getCalendar();
                if (callback != null) {
                    // Calendar months are 0-based, so one is added; isGregorian is always true and
                    // lunarStr always empty here.
                    callback.onDateListener(true, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH), "");
                }
            }
        });
    }

    public void setGregorianSingle(boolean gregorianSingle) {
        this.gregorianSingle = gregorianSingle;
    }

    public interface Callback {
        void onDateListener(boolean isGregorian, int year, int month, int day, String lunarStr);
    }
}
