/*
 * Handles push messages for the 品鉴会 market scheme: handlePush raises unread counters before
 * delegating to the base handler, and openPage turns a tapped notification into an activity
 * launch. Both branch on the PushTypeEnum's string value. Application and approval values open
 * PinJianHuiMainActivity with openType 0 or 1. The verification value "pjhfahxsubApplication" is
 * counted under the supervision-verification total and opens ChouChaShenPiListActivity with type
 * 1001.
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
import com.ixlevel.work.shichangfangan.pinjianhui.PinJianHuiMainActivity;

/**
 * 描述：品鉴会方案推送Handler
 *
 */
public class PinJianHuiPushHandler extends BasePushHandler {


    @Override
    public void handlePush(PushTypeEnum type, Context context) {
        String key = type.getValue();
        // Example: "pjhfahxsubApplication" increments its own key and
        // "push_unread_count_dudao_hexiao", then returns before the market-scheme counter is
        // touched. Any other value, such as "pjhfaApproval", increments its own key plus
        // "push_unread_count_shi_chang_fang_an".
        if("pjhfahxsubApplication".equals(key)){
            synchronized (WorkUnreadCinfigUtils.class) {
                unreadConfig.increaseCount(key,false);
                unreadConfig.increaseCount("push_unread_count_dudao_hexiao", true);//督导核销未读数递增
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
        if (!canOpenPage()) {
            BaseApplication.getInstance().startLoginActivity(context, new Bundle());
            return;
        }
        if (type.getValue().equals("pjhfaApplication")) {//申请
            Intent intent = new Intent(context, PinJianHuiMainActivity.class).putExtra("openType", 0);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // activity, such as a receiver's. FLAG_ACTIVITY_CLEAR_TOP removes activities stacked
            // above an existing instance of the target in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (type.getValue().equals("pjhfaApproval")) {//审批
            Intent intent = new Intent(context, PinJianHuiMainActivity.class).putExtra("openType", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (type.getValue().equals("pjhfahxsubApplication")) {//核销
            Intent intent = new Intent(context, ChouChaShenPiListActivity.class).putExtra("type", 1001);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
