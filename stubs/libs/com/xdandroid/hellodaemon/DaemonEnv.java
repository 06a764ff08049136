// Stand-in for HelloDaemon (not served): remembers the app's work service; startServiceMayBind starts it as a plain Service (no watchdog process).
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DaemonEnv {
    static Context sApp;
    static Class<? extends AbsWorkService> sServiceClass;
    /**
     * Stored but never read in this stub; in HelloDaemon it sets how often the watchdog wakes the
     * work service.
     */
    static int sWakeUpInterval = 6 * 60 * 1000;
    static boolean sInitialized;

    private DaemonEnv() {
    }

    public static void initialize(@NonNull Context app, @NonNull Class<? extends AbsWorkService> serviceClass,
                                  @Nullable Integer wakeUpInterval) {
        sApp = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        sServiceClass = serviceClass;
        if (wakeUpInterval != null) sWakeUpInterval = wakeUpInterval;
        sInitialized = true;
    }

    public static void startServiceMayBind(@NonNull Class<? extends Service> serviceClass) {
        if (!sInitialized) return;
        try {
            sApp.startService(new Intent(sApp, serviceClass));
        } catch (RuntimeException ignored) {
            // not allowed to start a service from the background: the next start tries again
        }
    }
}
