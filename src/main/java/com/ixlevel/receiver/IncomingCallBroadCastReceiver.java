/*
 * Reacts to phone-state broadcasts by showing a caller popup while the phone rings and removing it
 * when the line goes idle. It reads the current call state from TelephonyManager and delegates
 * display to a new CallFlatWindowManager on each ring. The shown view is kept in a static field so
 * a later broadcast can remove it.
 */
package com.ixlevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.ixlevel.base.BaseApplication;

/**
 * IncomingCallBroadcast
 *
 */
public class IncomingCallBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = "com.ixlevel.receiver.IncomingCallBroadCastReceiver";
    /**
     * Static so the view reference outlives this receiver object; a later broadcast may be handled
     * by a different instance.
     */
    private static View callView;
    private CallFlatWindowManager callFlatWindowManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        //incoming tel
        String number = intent.getStringExtra("incoming_number");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                // Any earlier popup is removed before showing a new one, so repeated ringing
                // broadcasts do not stack views. The application context is used because the view
                // outlives this onReceive call. showCaller returns null for an empty or unknown
                // number, leaving callView null.
                removeFloatView(context);
                callFlatWindowManager = new CallFlatWindowManager(BaseApplication.getInstance());
                callView = callFlatWindowManager.showCaller(number);
                break;
            // IDLE falls through into OFFHOOK's break. An answered call therefore keeps the popup
            // until the line goes idle.
            case TelephonyManager.CALL_STATE_IDLE://挂断电话
                removeFloatView(context);
            case TelephonyManager.CALL_STATE_OFFHOOK://接听电话
                break;
        }
    }

    private void removeFloatView(Context context) {
        if (callView == null) {
            return;
        }
        // removeViewImmediate throws if the view is no longer attached. The exception is logged,
        // and finally clears the reference either way so the removal is not retried.
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(callView);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            callView = null;
        }
    }

}
