/*
 * Keeps one ProgressDialog in a static field. showLoading reuses it while it is showing, and
 * dismissLoading and release close it and drop the reference.
 */
package com.ixlevel.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局的加载提示框：同一时间只有一个，界面销毁时 release
 */
public class ResourceUtils {
    private static ProgressDialog loadingDialog;

    /**
     * 显示加载提示；已在显示时只更新文字
     */
    public static void showLoading(Context context, String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(message);
            return;
        }
        // A finishing activity cannot show a new dialog, so the request is skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        loadingDialog = new ProgressDialog(context);
        // Only touches outside are ignored; the dialog keeps its default back-button cancel.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在窗口已销毁
            }
        }
        // Cleared even when the dialog was not showing, so the next showLoading builds a fresh
        // dialog for its own context.
        loadingDialog = null;
    }

    /**
     * 释放资源：关掉还在显示的提示框，不再持有它的界面
     */
    public static void release() {
        dismissLoading();
    }
}
