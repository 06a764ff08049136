/*
 * Handles push messages for the 免拼 market scheme: handlePush raises unread counters and then
 * passes the push to the base handler, and openPage routes a tapped notification to a screen. Both
 * methods branch on the string value of the PushTypeEnum. The verification value
 * "cxfahxsubApplication" counts toward the supervision-check total instead of the market-scheme
 * total. It also opens MianPinMainActivity with a "type" extra of 1013 rather than an "openType"
 * extra.
 */
package com.ixlevel.push.handler.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.push.PushTypeEnum;
import com.ixlevel.push.handler.BasePushHandler;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.work.shichangfangan.mianpin.MianPinMainActivity;

/**
 * 描述：免拼方案推送Handler
 *
 */
public class MianPinPushHandler extends BasePushHandler {


    @Override
    public void handlePush(PushTypeEnum type, Context context) {
        String key = type.getValue();
        if("cxfahxsubApplication".equals(key)){
            // Locking on the WorkUnreadCinfigUtils class object keeps the two increments together
            // against any other block holding the same lock, so no other update can slip in
            // between them.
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
        // When canOpenPage reports false, the login activity is started and no target page opens.
        // A value matching none of the three branches below opens nothing.
        if (!canOpenPage()) {
            BaseApplication.getInstance().startLoginActivity(context, new Bundle());
            return;
        }
        if (type.getValue().equals("mpfaApplication")) {//申请
            Intent intent = new Intent(context, MianPinMainActivity.class).putExtra("openType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (type.getValue().equals("mpfaApproval")) {//审批
            Intent intent = new Intent(context, MianPinMainActivity.class).putExtra("openType", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (type.getValue().equals("cxfahxsubApplication")) {//核销
            Intent intent = new Intent(context, MianPinMainActivity.class).putExtra("type", 1013);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
