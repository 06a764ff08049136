/*
 * Keeps the CPU awake while the screen is off. On screen-off it acquires a partial wake lock, on
 * screen-on it releases it, and once TrackService.stopRequested is set every broadcast just
 * releases the lock.
 */
package com.ixlevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.ixlevel.service.TrackService;

/**
 * screen on Or screen off,listening broadcast
 *
 */
public class PowerReceiver extends BroadcastReceiver {
    /**
     * Stays null except while this instance holds a lock, so acquire and release pair up on one
     * object.
     */
    private PowerManager.WakeLock wakeLock;
    private static final String wakeLockTag = PowerReceiver.class.getName();

    public void acquireWakeLock(Context context) {
        // Acquiring only when null keeps repeated screen-off broadcasts from stacking
        // acquisitions. acquire() has no timeout, so the lock holds until released.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
            wakeLock.acquire();
        }
    }

    /**
     * 释放CPU的唤醒
     */
    public void releaseWakeLock() {
        // Checking isHeld avoids releasing an unheld lock. Nulling the field afterwards lets the
        // next screen-off create a fresh one.
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * 接收亮屏,暗屏的广播,实现不停止线程的效果
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 如果要未来某个时刻停止线程的话,先释放CPU唤醒锁,再停止线程
        if (TrackService.stopRequested) {
            releaseWakeLock();
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // 灭屏时获取CPU唤醒锁,让CPU继续工作
            System.out.println("screen off,acquire wake lock!");
            acquireWakeLock(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // 亮屏时释放CPU唤醒锁
            System.out.println("screen on,release wake lock!");
            releaseWakeLock();
        }
    }
}
