/*
 * Handles push messages for the 赠饮 market scheme. handlePush increments unread counters under a
 * class-level lock before passing the push to the base handler. openPage sends the user to login
 * when canOpenPage is false, otherwise it opens a screen chosen by the PushTypeEnum's string
 * value. Application and approval values open ZengYinMainActivity with openType 0 or 1. The
 * verification value "zyfahxsubApplication" counts toward the supervision-check total and opens
 * ChouChaShenPiListActivity with type 1003.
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
import com.ixlevel.work.shichangfangan.zengyin.ZengYinMainActivity;

/**
 * 描述：赠饮方案推送Handler
 *
 */
public class ZengYinPushHandler extends BasePushHandler {

    @Override
    public void handlePush(PushTypeEnum type, Context context) {
        String key = type.getValue();
        if("zyfahxsubApplication".equals(key)){
            // Holding the WorkUnreadCinfigUtils class lock keeps this pair of increments from
            // interleaving with other counter updates that lock the same object.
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
        if (!canOpenPage()) {
            BaseApplication.getInstance().startLoginActivity(context, new Bundle());
            return;
        }
        if (type.getValue().equals("zyfaApplication")) {//申请
            Intent intent = new Intent(context, ZengYinMainActivity.class).putExtra("openType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (type.getValue().equals("zyfaApproval")) {//审批
            Intent intent = new Intent(context, ZengYinMainActivity.class).putExtra("openType", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (type.getValue().equals("zyfahxsubApplication")) {//核销
            // The "type" extra of 1003 selects which verification list ChouChaShenPiListActivity
            // shows. Sibling handlers pass different numbers to the same activity.
            Intent intent = new Intent(context, ChouChaShenPiListActivity.class).putExtra("type", 1003);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
