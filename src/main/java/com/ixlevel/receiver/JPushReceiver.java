/*
 * Receives JPush broadcasts and forwards notification events to a PushDispatcher. On a received
 * notification, the JSON "cn.jpush.android.EXTRA" payload is turned into a PushTypeEnum and unread
 * counts are updated. On an opened notification, the same conversion selects the activity to
 * start. Registration, message, rich-push and connection actions read their extras but dispatch
 * nothing.
 */
package com.ixlevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixlevel.push.PushDispatcher;
import com.ixlevel.push.PushTypeEnum;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * incoming push special implementation broadcast
 *
 */
public class JPushReceiver extends BroadcastReceiver {
    /**
     * One dispatcher per receiver object, shared by the received and opened branches.
     */
    private PushDispatcher pushDispatcher = new PushDispatcher();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The extra JSON is read before the action is known. The branches that parse it need it to
        // hold a JSON object.
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String msgId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            JSONObject o;
            try {
                o = new JSONObject(extra);
                // Only the first key the iterator yields is used. Example: {"k":"v"} looks up
                // PushTypeEnum.findByKeyValue("k","v"). An empty object passes null to the
                // dispatcher.
                Iterator<String> it = o.keys();
                if (it.hasNext()) {
                    String key = it.next();
                    PushTypeEnum push = PushTypeEnum.findByKeyValue(key, o.getString(key));
                    pushDispatcher.handleUnreadCount(push, context);
                } else {
                    pushDispatcher.handleUnreadCount(null, context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            try {
                JSONObject o = new JSONObject(extra);
                Iterator<String> it = o.keys();
                if (it.hasNext()) {
                    String key = it.next();
                    // Same first-key conversion as the received branch, but the dispatcher starts
                    // an activity instead of updating counts.
                    PushTypeEnum push = PushTypeEnum.findByKeyValue(key, o.getString(key));
                    pushDispatcher.startActivity(push, context);
                } else {
                    pushDispatcher.startActivity(null, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        }
    }
}
