/*
 * Shows a floating caller label for an incoming phone number. showCaller looks the number up in
 * the application's online-user map and, on a match, adds one prebuilt FloatWindowSmallView to the
 * window manager with the user's department and nickname. The view is created once per manager,
 * and the caller is responsible for removing it.
 */
package com.ixlevel.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.domain.User;
import com.ixlevel.widget.FloatWindowSmallView;

/**
 * tel incoming flat management
 *
 */
public class CallFlatWindowManager {

    private Context context;
    private WindowManager windowManager;
    private FloatWindowSmallView floatView;

    public CallFlatWindowManager(Context context) {
        super();
        this.context = context;
        initViews();
    }

    /**
     * 初始化相关属性
     */
    private void initViews() {
        floatView = new FloatWindowSmallView(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 显示来电提示框
     *
     * @param name 来电人部门及姓名
     */
    private View showFloatView(String name) {
        floatView.setText(name);
        // The view is attached with its own layout params. Adding this same instance again without
        // removing it first is not supported by WindowManager.
        windowManager.addView(floatView, floatView.getLayoutParams());
        return floatView;
    }

    //调用此方法即可显示来电提示框
    public View showCaller(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return null;
        }
        User user = findUser(tel);
        if (user == null) {
            return null;
        }
        return showFloatView(user.getF_dept() + user.getNick());
    }

    /**
     * 查找电话对应的联系人，及其所属部门
     */
    public User findUser(String phone) {
        // The lookup key is the raw phone string, so the number must match the map's key exactly.
        // An absent entry yields null.
        return BaseApplication.getInstance().getOnlineUsers().get(phone);
    }
}
