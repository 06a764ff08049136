/*
 * Handles push messages for the 销售返利 market scheme. handlePush updates unread counters inside a
 * class-level lock and then defers to the base handler. openPage checks canOpenPage and launches a
 * screen chosen by the PushTypeEnum's string value. The application and approval values open
 * XiaoShouFanLiMainActivity with openType 0 or 1. The verification value
 * "salesfahxpassApplication" is counted under the supervision-check total and opens
 * ChouChaShenPiListActivity with type 1007.
 */
package com.ixlevel.push.handler.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.push.PushTypeEnum;
import com.ixlevel.push.handler.BasePushHandler;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.hexiao.ChouChaShenPiListActivity;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.XiaoShouFanLiMainActivity;

/**
 * 描述：销售返利方案推送Handler
 *
 */
public class XiaoShouFanLiPushHandler extends BasePushHandler {


    @Override
    public void handlePush(PushTypeEnum type, Context context) {
        String key = type.getValue();
        // Example: "salesfahxpassApplication" raises its own key and
        // "push_unread_count_dudao_he_cha" and returns early. "salesfaApplication" instead raises
        // its own key and "push_unread_count_shi_chang_fang_an".
        if("salesfahxpassApplication".equals(key)){
            synchronized (WorkUnreadCinfigUtils.class) {
                unreadConfig.increaseCount(key,false);
                unreadConfig.increaseCount("push_unread_count_dudao_he_cha", true);//督导核查未读数递增
            }
            super.handlePush(type, context);
            return;
        }
        synchronized (WorkUnreadCinfigUtils.class) {
            unreadConfig.increaseCount(type.getValue(), false);
            unreadConfig.increaseCount("push_unread_count_shi_chang_fang_an", true); // 市场方案未读数递增
        }
        super.handlePush(type, context);
    }



    @Override
    public void openPage(PushTypeEnum type, Context context) {
        // If canOpenPage is false, the login activity is launched instead. An unrecognised value
        // falls through every branch and nothing starts.
        if (!canOpenPage()) {
            BaseApplication.getInstance().startLoginActivity(context, new Bundle());
            return;
        }
        if (type.getValue().equals("salesfaApplication")) {//申请
            Intent intent = new Intent(context, XiaoShouFanLiMainActivity.class).putExtra("openType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (type.getValue().equals("salesfaApproval")) {//审批
            Intent intent = new Intent(context, XiaoShouFanLiMainActivity.class).putExtra("openType", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (type.getValue().equals("salesfahxpassApplication")) {//核销
            Intent intent = new Intent(context, ChouChaShenPiListActivity.class).putExtra("type", 1007);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
