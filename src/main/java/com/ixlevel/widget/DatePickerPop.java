/*
 * Shows a DatePicker in a full-width white popup that closes when the user touches outside it.
 * Date changes go straight from the picker to the listener passed in, without passing through this
 * class. The callback hears only about dismissal, always with false. setTime moves the picker
 * after the popup is built.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drop-down popup holding a DatePicker. Each change goes to the listener; closing the popup calls
 * the callback with false.
 */
public class DatePickerPop extends PopupWindow {
    private DatePicker datePicker;

    public DatePickerPop(Context context, long timestamp, DatePicker.OnDateChangedListener listener,
                         final DatePopCallBack callBack) {
        super(context);
        datePicker = new DatePicker(context, timestamp);
        datePicker.registerDateChangeListener(listener);
        setContentView(datePicker);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older platform versions a PopupWindow needs a background before an outside touch or
        // the back key can dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Being focusable lets the popup take key events, so the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // callBack may be null, and then dismissal is silent.
                if (callBack != null) {
                    callBack.selected(false);
                }
            }
        });
    }

    public void setTime(long timestamp) {
        datePicker.setTime(timestamp);
    }

    public interface DatePopCallBack {
        void selected(boolean open);
    }
}
