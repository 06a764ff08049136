// Stand-in for XPopup (not served): a popup is a FrameLayout shown in a plain Dialog; show/dismiss run the hooks and the XPopupCallback, back and outside touches follow PopupInfo.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupStatus;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    protected boolean isCreated = false;
    private Dialog dialog;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    public BasePopupView show() {
        if (popupStatus == PopupStatus.Show) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (!isCreated) {
            initPopupContent();
            isCreated = true;
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                    if (event.getAction() == KeyEvent.ACTION_UP) onBackPressedInPopup();
                    return true;
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // only an outside touch cancels: back is handled by the key listener
                    if (dialog.isShowing() || popupStatus != PopupStatus.Show) return;
                    if (popupInfo.xPopupCallback != null) {
                        popupInfo.xPopupCallback.onClickOutside(BasePopupView.this);
                        popupInfo.xPopupCallback.beforeDismiss(BasePopupView.this);
                    }
                    afterDismiss();
                }
            });
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside));
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        dialog.show();
        if (dialog.getWindow() != null) {
            int w = getPopupWidth() > 0 ? getPopupWidth()
                    : (getMaxWidth() > 0 ? getMaxWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
            int h = getPopupHeight() > 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Only popupWidth, then maxWidth, and popupHeight are applied; this stub never reads
            // maxHeight, whereas XPopup caps the popup's height with it.
            dialog.getWindow().setLayout(w, h);
        }
        // Status jumps straight to Show once the dialog is up, while XPopup stays in Showing until
        // its show animation ends.
        popupStatus = PopupStatus.Show;
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        return this;
    }

    public void dismiss() {
        if (popupStatus != PopupStatus.Show) {
            return;
        }
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        // Dismissing lasts only until afterDismiss runs on the next line; in XPopup it holds until
        // the dismiss animation ends.
        popupStatus = PopupStatus.Dismissing;
        dialog.dismiss();
        afterDismiss();
    }

    private void afterDismiss() {
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
    }

    private void onBackPressedInPopup() {
        if (Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)
                && (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed(this))) {
            dismiss();
        }
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    /** 0: no layout to inflate. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    protected int getPopupWidth() {
        return popupInfo.popupWidth;
    }

    protected int getPopupHeight() {
        return popupInfo.popupHeight;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }
}
