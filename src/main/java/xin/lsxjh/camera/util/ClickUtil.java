/*
 * One timestamp is shared by every caller in the process, so a tap on any button blocks taps on
 * all others for a second.
 */
package xin.lsxjh.camera.util;

/**
 * Lets a button act at most once per second.
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClick = 0;

    public static synchronized boolean canClick() {
        long now = System.currentTimeMillis();
        // A refused tap does not restart the interval.
        if (now - lastClick < MIN_INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
