package com.ixlevel.push;

import com.ixlevel.push.handler.BasePushHandler;
import com.ixlevel.push.handler.KaoQinPushHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the handler for a push type; types without their own handler (and null) get the base one.
 */
public class PushHandlerFactory {
    private static final PushHandlerFactory INSTANCE = new PushHandlerFactory();
    private final Map<PushTypeEnum, PushHandler> handlers = new HashMap<>();
    private final PushHandler defaultHandler = new BasePushHandler();

    private PushHandlerFactory() {
        handlers.put(PushTypeEnum.KAO_QIN_UPDATE_TIME_PUSH, new KaoQinPushHandler());
    }

    public static PushHandlerFactory getInstance() {
        return INSTANCE;
    }

    /** Routes every type whose name starts with prefix to handler. */
    private void route(String prefix, PushHandler handler) {
        for (PushTypeEnum type : PushTypeEnum.values()) {
            if (type.name().startsWith(prefix)) {
                handlers.put(type, handler);
            }
        }
    }

    public PushHandler getHandler(PushTypeEnum type) {
        PushHandler handler = type == null ? null : handlers.get(type);
        return handler == null ? defaultHandler : handler;
    }
}
