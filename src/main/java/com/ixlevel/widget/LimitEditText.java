/*
 * Appends one InputFilter to the filters the view already has, so a maxLength filter from the
 * layout keeps working. The filter drops every UTF-16 surrogate from incoming text, which removes
 * any character outside the basic plane, such as most emoji.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that refuses emoji and other characters outside the basic plane, which the server
 * cannot store in a name; the layout's maxLength still applies.
 */
public class LimitEditText extends EditText {

    public LimitEditText(Context context) {
        super(context);
        init();
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // After super, getFilters holds filters from XML attributes such as maxLength; replacing
        // them instead of copying would lose those limits.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Both halves of a surrogate pair are dropped, so no lone half is left; typing
                    // a, an emoji and b inserts only ab.
                    if (Character.isSurrogate(c)) {
                        changed = true;
                    } else {
                        kept.append(c);
                    }
                }
                // null lets the framework accept the source unchanged; a returned String replaces
                // it and drops any spans it carried.
                return changed ? kept.toString() : null;
            }
        };
        setFilters(filters);
    }
}
