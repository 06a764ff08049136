/*
 * Builds a dialog from my_dialog_layout and fills it with a title, an optional content view and
 * two buttons. Setters may run before or after onCreate: each stores its value in a field and
 * applies it at once if the views already exist, and onCreate applies whatever was stored. Both
 * button handlers dismiss first and call their listener afterwards. Subclasses set their content
 * with setView in the constructor and read the picked value in the confirm listener.
 */
package com.ixlevel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

/**
 * Dialog with a title, a content view and confirm / cancel buttons. Confirm dismisses the dialog
 * and then calls MyDialogListener; cancel dismisses it and calls MyDialogCancelListener.
 */
public class MyDialog extends Dialog {

    /**
     * Kept so that onCreate can show a title set before the layout exists.
     */
    protected String title;
    protected MyDialogListener myDialogListener;
    private MyDialogCancelListener myDialogCancelListener;
    private View view;
    /**
     * Whether the cancel button shows; the four-argument constructors show it.
     */
    private boolean showCancel;
    private String confirText;
    private String cancelText;
    /**
     * -1 means unset, and onCreate then decides from showCancel; any other value is an explicit
     * visibility that overrides showCancel.
     */
    private int cancelVisibility = -1;

    private TextView textv_title;
    private LinearLayout relayout_addview;
    private Button btn_confir;
    private Button btn_cancel;

    public MyDialog(Context context, String title, View view, MyDialogListener myDialogListener) {
        this(context, title, view, true, myDialogListener);
    }

    /**
     * No confirm listener here; one can be added later with setMyDialogListener.
     */
    public MyDialog(Context context, String title, View view, boolean showCancel) {
        this(context, title, view, showCancel, null);
    }

    public MyDialog(Context context, String title, View view, boolean showCancel, MyDialogListener myDialogListener) {
        // The MyDialog style resource gives the dialog its look.
        super(context, R.style.MyDialog);
        this.title = title;
        this.view = view;
        this.showCancel = showCancel;
        this.myDialogListener = myDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog_layout);
        textv_title = (TextView) findViewById(R.id.textv_title);
        relayout_addview = (LinearLayout) findViewById(R.id.relayout_addview);
        btn_confir = (Button) findViewById(R.id.btn_confir);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        // Runs only after the findViewById calls, since each apply step needs the views.
        showTitle();
        addContent();
        if (confirText != null) {
            btn_confir.setText(confirText);
        }
        if (cancelText != null) {
            btn_cancel.setText(cancelText);
        }
        // A setCancelBtnVisibility(View.GONE) call before the dialog shows wins over showCancel
        // true; without such a call, showCancel false hides the button.
        btn_cancel.setVisibility(cancelVisibility != -1 ? cancelVisibility : (showCancel ? View.VISIBLE : View.GONE));
        btn_confir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after onCreate still
                // runs.
                dismiss();
                if (myDialogListener != null) {
                    myDialogListener.onClickListener();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (myDialogCancelListener != null) {
                    myDialogCancelListener.onCancel();
                }
            }
        });
    }

    private void showTitle() {
        // Before onCreate the view is null, so only the field holds the title until onCreate shows
        // it.
        if (textv_title == null) {
            return;
        }
        textv_title.setText(title);
        // A null or empty title hides the title view entirely.
        textv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    private void addContent() {
        if (relayout_addview == null) {
            return;
        }
        // Clears earlier content, so setView replaces the content instead of stacking views.
        relayout_addview.removeAllViews();
        if (view != null) {
            // A view can have only one parent, so it is detached from any earlier one before being
            // added here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            relayout_addview.addView(view);
        }
    }

    /**
     * Replaces the content view; before onCreate it is kept and added there.
     */
    public void setView(View view) {
        this.view = view;
        addContent();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored as a String so it lasts until onCreate; null stays null and hides the title.
        this.title = title == null ? null : title.toString();
        showTitle();
    }

    public void setMyDialogListener(MyDialogListener myDialogListener) {
        this.myDialogListener = myDialogListener;
    }

    public void setMyDialogCancelListener(MyDialogCancelListener myDialogCancelListener) {
        this.myDialogCancelListener = myDialogCancelListener;
    }

    /**
     * Returns this, so text setters can be chained.
     */
    public MyDialog setBtn_confirText(String text) {
        this.confirText = text;
        if (btn_confir != null) {
            btn_confir.setText(text);
        }
        return this;
    }

    public MyDialog setBtnCancelText(String text) {
        this.cancelText = text;
        if (btn_cancel != null) {
            btn_cancel.setText(text);
        }
        return this;
    }

    public void setCancelBtnVisibility(int visibility) {
        this.cancelVisibility = visibility;
        if (btn_cancel != null) {
            btn_cancel.setVisibility(visibility);
        }
    }

    public interface MyDialogListener {
        void onClickListener();
    }

    public interface MyDialogCancelListener {
        void onCancel();
    }
}
