/*
 * Reads the display's size in pixels from the context's resources; both methods read the display
 * metrics anew on each call and cache nothing.
 */
package xin.lsxjh.camera.util;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
