/*
 * Attaches a TextWatcher that trims an EditText's text after every change so no more than the
 * given number of digits follow the first dot.
 */
package com.ixlevel.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框限制
 */
public class EditTextUtils {
    /**
     * 限制小数位数，多出的位数被删掉
     */
    public static void limitDecimalPlaces(final int places, final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int dot = s.toString().indexOf('.');
                // For example, with places 2 and "3.14159", dot is 1 and 7 − 1 − 1 = 5 is greater
                // than 2, so everything from index 4 is deleted, leaving "3.14". The delete fires
                // this watcher again, which then finds nothing to trim.
                if (dot >= 0 && s.length() - dot - 1 > places) {
                    s.delete(dot + places + 1, s.length());
                }
            }
        });
    }
}
