/*
 * Limits the field to whole numbers. setMaxmumFilter replaces all input filters, including any
 * maxLength from the layout, with one that builds the text an edit would produce and rejects the
 * edit unless that text is a number in range. Until it is called the field accepts any text.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Number input whose value is kept within a range set by setMaxmumFilter.
 */
public class XEditText extends EditText {

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Refuses any edit that would make the number greater than max; min is the lowest value the
     * field may hold once complete.
     */
    public void setMaxmumFilter(final int max, final int min) {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The text as it would be after the edit: the kept prefix, the new characters,
                // then the kept suffix.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                // An empty result, such as after deleting the last digit, is always allowed.
                if (result.isEmpty()) {
                    return null;
                }
                try {
                    long value = Long.parseLong(result);
                    // A value below min is allowed while it has fewer digits than min, so the user
                    // can type up to it; with min 10 and max 99, 1 then 12 both pass, but 500 is
                    // refused.
                    if (value <= max && (value >= min || result.length() < String.valueOf(min).length())) {
                        return null;
                    }
                } catch (NumberFormatException e) {
                    // not a number: refused below
                }
                // Returning the part of dest being replaced keeps the old text, which undoes the
                // edit; a deletion that would leave a value out of range is undone the same way.
                return dest.subSequence(dstart, dend);
            }
        }});
    }
}
