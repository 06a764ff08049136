/*
 * Builds a translucent blue text banner that carries its own WindowManager.LayoutParams, so the
 * caller can add it as an overlay window and later change its text with setText. The params keep
 * the window from taking focus or catching touches outside it, so the app underneath stays usable.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small overlay showing the caller's department and name; its layout params are the overlay
 * window's, so it can be handed to WindowManager.addView as is.
 */
public class FloatWindowSmallView extends LinearLayout {
    private TextView textView;

    public FloatWindowSmallView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#CC1E88E5"));
        // 12 dp converted to pixels; at density 2 this is 24 px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        addView(textView);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android O apps must use TYPE_APPLICATION_OVERLAY for such windows, so TYPE_PHONE is
        // used only on earlier versions.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable keeps key events going to the window behind, and not touch modal passes
        // touches outside the banner to windows below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Eight times the padding, or 96 dp below the top; at density 2 that is 192 px.
        params.y = pad * 8;
        setLayoutParams(params);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
