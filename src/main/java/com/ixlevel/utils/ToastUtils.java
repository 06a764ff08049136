/*
 * Shows short toasts from a string, a resource id or a formatted resource, or centred on screen.
 */
package com.ixlevel.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtils {

    public static void showText(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showResource(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showFormatted(Context context, int resId, Object... args) {
        // args fill the format specifiers of the resource string through getString.
        showText(context, context.getString(resId, args));
    }

    public static void showTextInCenter(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets places the toast in the middle instead of the default
        // position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
