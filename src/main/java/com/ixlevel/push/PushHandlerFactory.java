/*
 * Builds one table from push type to handler when the class loads and answers every lookup from
 * it. Handlers are routed by the prefix of the enum constant's name, so a new constant that starts
 * with a plan's prefix goes to that plan's handler with no change here. Each handler instance is
 * shared by every type routed to it and by every caller.
 */
package com.ixlevel.push;

import com.ixlevel.push.handler.BasePushHandler;
import com.ixlevel.push.handler.KaoQinPushHandler;
import com.ixlevel.push.handler.market.MianPinPushHandler;
import com.ixlevel.push.handler.market.PinJianHuiPushHandler;
import com.ixlevel.push.handler.market.XiaoShouFanLiPushHandler;
import com.ixlevel.push.handler.market.YanXiPushHandler;
import com.ixlevel.push.handler.market.ZengYinPushHandler;
import com.ixlevel.push.handler.market.ZhongDuanWuLiaoPushHandler;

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
        // 市场方案: each handler takes its plan type's application, approval and 核销 pushes
        route("SHI_CHANG_FANG_AN_YAN_XI_", new YanXiPushHandler());
        route("SHI_CHANG_FANG_AN_PIN_JIAN_HUI_", new PinJianHuiPushHandler());
        route("SHI_CHANG_FANG_AN_ZENG_YIN_", new ZengYinPushHandler());
        route("SHI_CHANG_FANG_AN_XIAO_SHOU_FAN_LI_", new XiaoShouFanLiPushHandler());
        route("SHI_CHANG_FANG_AN_ZHONG_DUAN_WU_LIAO_", new ZhongDuanWuLiaoPushHandler());
        // This must stay before the 促销 line below, which copies whatever handler MIAN_PIN_APPROVAL
        // was routed to here.
        route("SHI_CHANG_FANG_AN_MIAN_PIN_", new MianPinPushHandler());
        // the 免品 handler is the one that names the 促销 核销 value (cxfahxsubApplication)
        handlers.put(PushTypeEnum.SHI_CHANG_FANG_AN_CU_XIAO_APPLICATION_HE_XIAO, handlers.get(PushTypeEnum.SHI_CHANG_FANG_AN_MIAN_PIN_APPROVAL));
    }

    public static PushHandlerFactory getInstance() {
        return INSTANCE;
    }

    /** Routes every type whose name starts with prefix to handler. */
    private void route(String prefix, PushHandler handler) {
        // With the prefix SHI_CHANG_FANG_AN_ZENG_YIN_, every constant of that plan maps to
        // ZengYinPushHandler; a later put for the same type replaces the earlier entry.
        for (PushTypeEnum type : PushTypeEnum.values()) {
            if (type.name().startsWith(prefix)) {
                handlers.put(type, handler);
            }
        }
    }

    public PushHandler getHandler(PushTypeEnum type) {
        // A null type, or one with no entry, gets the shared base handler.
        PushHandler handler = type == null ? null : handlers.get(type);
        return handler == null ? defaultHandler : handler;
    }
}
