/*
 * Exposes two methods that JavaScript in a WebView page can call. call opens the phone dialer with
 * a given number. btn_Click asks for a phone number in a dialog and then texts a fixed
 * recommendation message to that number. The Context passed to the constructor is used both to
 * start the dialer and to host the dialog, so it must be able to do both.
 */
package com.ixlevel.activity.jsinterface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.EditText;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.MyDialog;

import java.util.ArrayList;

/**
 * Html界面添加按钮后执行的事件
 */
public class JsInteration {

    private Context context;

    public JsInteration(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void call(String phoneNum) {
        // ACTION_DIAL only pre-fills the dialer, and the user still has to place the call;
        // Uri.fromParts puts the number in as the scheme-specific part of a tel: URI.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNum, null));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void btn_Click() {
        showShareDialog();
    }

    /**
     * 输入手机号
     */
    private void showShareDialog() {
        final EditText editText = new EditText(context);
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        editText.setHint("请输入对方手机号码");
        editText.setInputType(InputType.TYPE_CLASS_PHONE);

        MyDialog dialog = new MyDialog(context, "推荐给好友", editText, new MyDialog
                .MyDialogListener() {
            @Override
            public void onClickListener() {
                String phoneNum = editText.getText().toString().trim();
                // The text is trimmed before this check, so a field holding only spaces counts as
                // empty and no SMS is sent.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showText(BaseApplication.getInstance(), "电话号码不能为空！");
                    return;
                }
                sendMessage(phoneNum);
            }
        });
        dialog.show();
    }

    private void sendMessage(String phoneNum) {
        SmsManager smsManager = SmsManager.getDefault();
        String text = "您的好友推荐您使用销售管理软件http://download.example:8089/App/sales.apk";
        // divideMessage splits text longer than one SMS into parts, and sendMultipartTextMessage
        // sends those parts as one concatenated message.
        ArrayList<String> texts = smsManager.divideMessage(text);
        smsManager.sendMultipartTextMessage(phoneNum, null, texts, null, null);
        // No sent or delivery PendingIntents are passed, so this toast appears as soon as the send
        // call returns.
        ToastUtils.showText(BaseApplication.getInstance(), "发送成功！");
    }

}
