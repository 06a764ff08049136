package com.ixlevel.push.handler;

import android.content.Context;

import com.ixlevel.im.IMHelper;
import com.ixlevel.push.PushHandler;
import com.ixlevel.push.PushTypeEnum;
import com.ixlevel.utils.WorkUnreadCinfigUtils;

/**
 * Base of the push handlers: a subclass counts a push under its own keys as unread work and then
 * calls handlePush here, which tells the screens; a tapped notification opens its page (openPage)
 * once the user is logged in. A push that no subclass takes is neither counted nor opened.
 */
public class BasePushHandler implements PushHandler {
    protected WorkUnreadCinfigUtils unreadConfig;

    @Override
    public void handleUnreadCount(PushTypeEnum type, Context context) {
        if (type == null)
            return;
        unreadConfig = WorkUnreadCinfigUtils.getInstance(context);
        handlePush(type, context);
    }

    @Override
    public void startActivity(PushTypeEnum type, Context context) {
        if (type == null)
            return;
        unreadConfig = WorkUnreadCinfigUtils.getInstance(context);
        openPage(type, context);
    }

    /**
     * Subclasses count their own keys first and then call this, which tells the screens that the
     * unread work changed.
     */
    public void handlePush(PushTypeEnum type, Context context) {
        // The push's extras go along under JPush's name: screens (the notice list) refresh by them.
        String extras = "{}";
        try {
            extras = new org.json.JSONObject().put(type.getKey(), type.getValue()).toString();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new android.content.Intent(WorkUnreadCinfigUtils.ACTION_UNREAD_WORK)
                .setPackage(context.getPackageName()).putExtra("key", type.getValue())
                .putExtra("cn.jpush.android.EXTRA", extras));
    }

    public void openPage(PushTypeEnum type, Context context) {
    }

    /** A page can open only for a logged-in user. */
    protected boolean canOpenPage() {
        return IMHelper.getInstance().isLoggedIn();
    }
}
