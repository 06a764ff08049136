/*
 * Routes each push event to the handler that PushHandlerFactory returns for its type, either to
 * update an unread count or to open the matching screen.
 */
package com.ixlevel.push;

import android.content.Context;

import com.xjh.location.utils.LogUtils;

/**
 * 推送消息 处理分发器<br>
 *     <pre>
 *     1： 显示未读消息
 *     2： 启动对应的Activity
 *     </pre>
 */
public class PushDispatcher {
    private PushHandler handler;
    
    public void handleUnreadCount(PushTypeEnum pushTypeEnum, Context context) {
        if (pushTypeEnum != null) {
            LogUtils.logFormat("handlerUnreadCount => " + pushTypeEnum.getKey() + ":" + pushTypeEnum.getValue());
        }
        // The type is logged only when present, but a null type is still passed to the factory;
        // the handler field is replaced on each call.
        handler = PushHandlerFactory.getInstance().getHandler(pushTypeEnum);
        handler.handleUnreadCount(pushTypeEnum, context);
    }
    
    public void startActivity(PushTypeEnum pushTypeEnum, Context context) {
        if (pushTypeEnum != null) {
            LogUtils.logFormat("startActivity => " + pushTypeEnum.getKey() + ":" + pushTypeEnum.getValue());
        }
        handler = PushHandlerFactory.getInstance().getHandler(pushTypeEnum);
        handler.startActivity(pushTypeEnum, context);
    }
    
}
