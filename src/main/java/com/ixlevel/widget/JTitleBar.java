/*
 * Builds a fixed blue title bar in code, with no inflated layout: a RelativeLayout holding a left
 * text view, a centred title and a right-aligned row that grows with each addAction call. Every
 * text view comes from newText, so they share colour, size and touch padding, and dp converts
 * sizes by the screen density. Callers add behaviour through setLeftClickListener and TextAction
 * subclasses.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a back button on the left, the title in the middle and text actions on the right.
 */
public class JTitleBar extends RelativeLayout {
    private TextView leftView;
    private TextView titleView;
    private LinearLayout actionsView;

    public JTitleBar(Context context) {
        // Delegates, so creation from code and from XML run the same setup.
        this(context, null);
    }

    public JTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#1E88E5"));
        // A 48 dp minimum height, which is 144 px at density 3.
        setMinimumHeight(dp(48));

        leftView = newText(context, "返回");
        // MATCH_PARENT height makes the full height of the bar tappable for the left view.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        titleView = newText(context, "");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the title on the whole bar rather than on the space between the
        // side views, so a long title can overlap them.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        actionsView = new LinearLayout(context);
        actionsView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        actionParams.addRule(CENTER_VERTICAL);
        addView(actionsView, actionParams);
    }

    private TextView newText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        // 12 dp on every side makes the touch area larger than the text.
        textView.setPadding(dp(12), dp(12), dp(12), dp(12));
        return textView;
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; 12 dp at density 2.625 is
        // 31.5, which becomes 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * Adds a text button on the right that runs the action when tapped.
     */
    public void addAction(final TextAction action) {
        // Each call adds one more view to the right row, so actions appear left to right in call
        // order; this class has no way to remove them.
        TextView view = newText(getContext(), action.getText());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped TextView is passed to the action.
                action.performAction(v);
            }
        });
        actionsView.addView(view);
    }

    public static abstract class TextAction {
        /**
         * Fixed at construction; addAction reads it once, when the button is created.
         */
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public abstract void performAction(View view);
    }
}
