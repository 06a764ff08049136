/*
 * Subclasses the platform picker only to offer a listener interface typed to this class.
 * setOnValueChangedListener wraps the caller's listener in a platform listener that forwards the
 * old and new values with this picker as the source, so code such as DateTimeDialog can compare
 * the source against its own NumberPicker fields.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform NumberPicker whose change listener receives this class, as the pickers here expect.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            // null clears the platform listener instead of wrapping a null listener.
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
