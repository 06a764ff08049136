/*
 * Handles push messages for the 宴席 market scheme: handlePush adjusts unread counters then
 * delegates to the base handler, and openPage opens a screen for a tapped notification. Unlike its
 * sibling handlers, openPage builds a single Intent in its branches and starts it once at the end.
 * The verification value "banquetsfahxsubApplication" counts toward the supervision-verification
 * total and opens ChouChaShenPiListActivity with type 1000.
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
import com.ixlevel.work.shichangfangan.yanxi.YanXiMainActivity;

/**
 * 描述：宴席方案推送Handler
 *
 */
public class YanXiPushHandler extends BasePushHandler {

    @Override
    public void handlePush(PushTypeEnum type, Context context) {
        String key = type.getValue();
        if("banquetsfahxsubApplication".equals(key)){
            // Both increments share one lock on the WorkUnreadCinfigUtils class, so the per-key
            // and summary counters move together relative to other holders of that lock.
            synchronized (WorkUnreadCinfigUtils.class) {
                unreadConfig.increaseCount(key, false);
                unreadConfig.increaseCount("push_unread_count_dudao_hexiao", true);//督导核销未读数递增
            }
            super.handlePush(type, context);
            return;
        }
        synchronized (WorkUnreadCinfigUtils.class) {
            unreadConfig.increaseCount(key, false);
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
        Intent intent = null;
        // The openType value travels in a Bundle merged into the Intent with putExtras, so it
        // arrives under the same extra key as a direct putExtra would give.
        Bundle bundle = new Bundle();
        if (type.getValue().equals("banquestsfaApplication")) {//申请
            intent = new Intent(context, YanXiMainActivity.class);
            bundle.putInt("openType", 0);
            intent.putExtras(bundle);
        } else if (type.getValue().equals("banquestsfaApproval")) {//审批
            intent = new Intent(context, YanXiMainActivity.class);
            bundle.putInt("openType", 1);
            intent.putExtras(bundle);
        } else if (type.getValue().equals("banquetsfahxsubApplication")) {//核销
            intent = new Intent(context, ChouChaShenPiListActivity.class).putExtra("type", 1000);
        }
        // The intent stays null when no branch matched, and then no activity is started. The flags
        // are applied only to a built intent.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
