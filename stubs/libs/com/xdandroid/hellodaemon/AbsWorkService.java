// Stand-in for HelloDaemon (not served): the base of a long-running work service, run here as a plain sticky Service: each start runs the work unless it is told to stop or already runs.
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AbsWorkService extends Service {
    protected boolean mFirstStarted = true;

    /** @return true when the work must not run (the service then stops itself) */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    /** @return true when the work already runs, so a start does nothing */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    @Nullable
    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled(Intent rootIntent);

    protected int onStart(Intent intent, int flags, int startId) {
        mFirstStarted = false;
        Boolean shouldStop = shouldStopService(intent, flags, startId);
        if (shouldStop != null && shouldStop) {
            stopService(intent, flags, startId);
        } else {
            startService(intent, flags, startId);
        }
        return START_STICKY;
    }

    void startService(Intent intent, int flags, int startId) {
        Boolean running = isWorkRunning(intent, flags, startId);
        if (running == null || !running) {
            startWork(intent, flags, startId);
        }
    }

    void stopService(Intent intent, int flags, int startId) {
        stopWork(intent, flags, startId);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onStart(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        onStart(intent, 0, 0);
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only reports the kill; HelloDaemon's service also restarts itself and its watchdog at
        // this point.
        onServiceKilled(rootIntent);
    }

    @Override
    public void onDestroy() {
        onServiceKilled(null);
        super.onDestroy();
    }
}
