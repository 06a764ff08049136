/*
 * Builds a SpannableString from the text given to setParam and turns the first occurrence of each
 * of two keywords into a blue, non-underlined clickable span. It then installs the result on a
 * TextView. setParam must run before setTextView, which reads the stored fields. Tapping a span
 * hands its paired key, not the keyword, to the listener; a null listener makes taps do nothing.
 */
package xin.lsxjh.baselibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Text in which two keywords are links: tapping one hands its key to the ITextListener.
 */
public class SpannableText {

    private final ITextListener listener;
    private String text;
    private String keyword1;
    private String keyword2;
    private String key1;
    private String key2;

    /**
     * The context is not stored.
     */
    public SpannableText(Context context, ITextListener listener) {
        this.listener = listener;
    }

    public void setParam(String text, String keyword1, String keyword2, String key1, String key2) {
        this.text = text;
        this.keyword1 = keyword1;
        this.keyword2 = keyword2;
        this.key1 = key1;
        this.key2 = key2;
    }

    public void setTextView(TextView textView) {
        // SpannableString cannot be built from null text, so setParam must have supplied it.
        SpannableString spannable = new SpannableString(text);
        link(spannable, keyword1, key1);
        link(spannable, keyword2, key2);
        textView.setText(spannable);
        // LinkMovementMethod is what passes taps to the ClickableSpans; without it the spans only
        // draw.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight the TextView paints over a pressed link.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private void link(SpannableString spannable, String keyword, final String key) {
        // Only the first match is linked, and a null or absent keyword leaves the text plain, e.g.
        // keyword "Terms" in "Agree to Terms" spans 9 to 14.
        int start = keyword == null ? -1 : text.indexOf(keyword);
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClickText(key);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look with blue text and no underline.
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
