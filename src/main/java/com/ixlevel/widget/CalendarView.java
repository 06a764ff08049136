/*
 * Activity that shows the platform CalendarView, returns the first tapped day to its caller and
 * then finishes. The "isplan" extra only switches the title.
 */
package com.ixlevel.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

/**
 * Screen with a month calendar. Tapping a day returns RESULT_OK with "date" (yyyy-MM-dd) and
 * "type" 1.
 */
public class CalendarView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getBooleanExtra("isplan", false) ? "选择计划日期" : "选择日期");
        android.widget.CalendarView calendarView = new android.widget.CalendarView(this);
        calendarView.setOnDateChangeListener(new android.widget.CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(android.widget.CalendarView view, int year, int month, int dayOfMonth) {
                Intent data = new Intent();
                // The platform month is 0-based, so 1 is added; month 0 is written as 01 and
                // single-digit days are zero-padded.
                data.putExtra("date", String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth));
                data.putExtra("type", 1);
                setResult(RESULT_OK, data);
                // Finishing at once means only the first selection is returned.
                finish();
            }
        });
        setContentView(calendarView);
    }
}
