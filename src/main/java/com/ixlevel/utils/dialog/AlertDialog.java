/*
 * Wraps a title-less Dialog around an inflated layout and exposes show, dismiss and per-view click
 * listeners. Builder collects the layout id, the cancel behaviour, bottom gravity and full width.
 * create applies them to the dialog and its window, and setContentView must be called before
 * create because there is no default layout.
 */
package com.ixlevel.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义布局的对话框：可从底部弹出、宽度铺满，按 id 设置点击事件
 */
public class AlertDialog {
    private final Dialog dialog;
    private final View contentView;

    private AlertDialog(Context context, View contentView) {
        this.contentView = contentView;
        dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, otherwise the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
    }

    public AlertDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        // Dismissing only a showing dialog makes repeated calls harmless.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = contentView.findViewById(viewId);
        // An id missing from the layout is ignored instead of failing.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private boolean cancelable = true;
        private boolean fromBottom;
        private boolean fullWidth;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder fromBottom(boolean fromBottom) {
            this.fromBottom = fromBottom;
            return this;
        }

        public Builder fullWidth() {
            this.fullWidth = true;
            return this;
        }

        public AlertDialog create() {
            // Inflated without a parent, so the root view's own layout parameters are not applied.
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            AlertDialog alertDialog = new AlertDialog(context, view);
            alertDialog.dialog.setCancelable(cancelable);
            // One flag drives both back-button and outside-touch cancelling.
            alertDialog.dialog.setCanceledOnTouchOutside(cancelable);
            Window window = alertDialog.dialog.getWindow();
            if (window != null) {
                if (fromBottom) {
                    window.setGravity(Gravity.BOTTOM);
                }
                if (fullWidth) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    // The width is changed on the window attributes, which are what size the
                    // dialog on screen.
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setAttributes(params);
                }
            }
            return alertDialog;
        }

        public AlertDialog show() {
            return create().show();
        }
    }
}
