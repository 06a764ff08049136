/*
 * Handles push messages for the 终端物料 market scheme. handlePush raises unread counters and then
 * calls the base handler. openPage launches the screen matching the PushTypeEnum's string value,
 * or the login activity when canOpenPage is false. Application and approval values open
 * ZhongDuanWuLiaoMainActivity with openType 0 or 1. The verification value
 * "zdwlfahxsubApplication" is counted under the supervision-check total and opens
 * ChouChaShenPiListActivity with type 1009.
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
import com.ixlevel.work.shichangfangan.zhongduanwuliao.ZhongDuanWuLiaoMainActivity;

/**
 * 描述：终端物料方案推送Handler
 *
 */
public class ZhongDuanWuLiaoPushHandler extends BasePushHandler {


    @Override
    public void handlePush(PushTypeEnum type, Context context) {
        String key = type.getValue();
        // Example: "zdwlfahxsubApplication" raises its own key and
        // "push_unread_count_dudao_he_cha" and returns early. "zdwlfaApproval" raises its own key
        // and "push_unread_count_shi_chang_fang_an".
        if("zdwlfahxsubApplication".equals(key)){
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
        // Each launch sets FLAG_ACTIVITY_NEW_TASK, which is needed when starting from a context
        // that is not an activity. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing
        // instance of the target.
        if (type.getValue().equals("zdwlfaApplication")) {//申请
            Intent intent = new Intent(context, ZhongDuanWuLiaoMainActivity.class).putExtra("openType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (type.getValue().equals("zdwlfaApproval")) {//审批
            Intent intent = new Intent(context, ZhongDuanWuLiaoMainActivity.class).putExtra("openType", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (type.getValue().equals("zdwlfahxsubApplication")) {//核销
            Intent intent = new Intent(context, ChouChaShenPiListActivity.class).putExtra("type", 1009);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
