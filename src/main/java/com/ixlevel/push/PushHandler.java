/*
 * Implemented by BasePushHandler and its subclasses, and chosen for each type by
 * PushHandlerFactory.
 */
package com.ixlevel.push;

import android.content.Context;

/**
 * Handles one kind of push: counting it as unread when it arrives, and opening its page when the
 * user taps the notification.
 */
public interface PushHandler {
    void handleUnreadCount(PushTypeEnum type, Context context);

    void startActivity(PushTypeEnum type, Context context);
}
