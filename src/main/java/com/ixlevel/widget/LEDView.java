/*
 * Shows a yyyy-MM-dd HH:mm:ss clock that ticks by reposting one Runnable to itself every second
 * while running is true. setSysTime stores the server time as an offset from elapsedRealtime, so
 * later ticks advance with the monotonic clock and ignore changes to the device's wall clock. Each
 * start needs a matching stop, or the Runnable keeps reposting.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Clock that counts on from the server time given by setSysTime, once a second between start and
 * stop. Until a server time arrives it shows the device time.
 */
public class LEDView extends TextView {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Server time minus elapsed-realtime when it was set; 0 means none yet.
     */
    private long offset = 0;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            if (running) {
                // stop both clears the flag and removes a pending post, so a tick already queued
                // cannot keep the chain alive.
                postDelayed(this, 1000);
            }
        }
    };

    public LEDView(Context context) {
        super(context);
    }

    public LEDView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LEDView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSysTime(long time) {
        // A server time of 1,000,000 ms set at elapsed 200,000 gives offset 800,000; five seconds
        // later showTime computes 205,000 + 800,000 = 1,005,000.
        offset = time - SystemClock.elapsedRealtime();
        showTime();
    }

    public void start() {
        // Prevents a second tick chain, which would update the text twice a second.
        if (running) {
            return;
        }
        running = true;
        post(tick);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    private void showTime() {
        long now = offset != 0 ? SystemClock.elapsedRealtime() + offset : System.currentTimeMillis();
        setText(format.format(new Date(now)));
    }
}
