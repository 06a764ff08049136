/*
 * Non-cancelable dialog that shows upload progress as a bar, a percentage and a status line. A
 * single button dismisses it and then calls the listener. Views are looked up in onCreate, so the
 * setters that touch them need the dialog to have been created first, e.g. by show().
 */
package com.ixlevel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

public class UpLoadDialog extends  Dialog {

    private android.widget.Button btn_confir;
    private String title;
    private TextView textv_title;
    private MyDialogListener myDialogListener;
    private ProgressBar progressBar;
    private TextView tv_progress;
    private TextView tv_progress_msg;
    private Context context;
    public UpLoadDialog(Context context, String title, MyDialogListener myDialogListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.myDialogListener = myDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_dialog_layout);
        btn_confir = (Button) findViewById(R.id.btn_confir);
        textv_title = (TextView) findViewById(R.id.textv_title);
        textv_title.setText(title);
        // This id is resolved from another module's R class, so the inflated layout must carry
        // that id.
        progressBar = findViewById(com.hyphenate.easeui.R.id.progressBar);
        tv_progress = findViewById(R.id.tv_progress);
        tv_progress_msg = findViewById(R.id.tv_progress_msg);
        progressBar.setProgress(1);
        // The back key and outside touches cannot close the dialog, which leaves the button to
        // close it.
        setCancelable(false);
        btn_confir.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener must be non-null; it runs after the dialog is dismissed.
                myDialogListener.onClickListener();
            }
        });

    }

    @Override
    public void setTitle(CharSequence title) {
        // Guards calls made before onCreate, while the text view is still null.
        if (textv_title != null) {
            textv_title.setText(title);
        }
        super.setTitle(title);
    }

    public void setProgresstitle(String title) {
        tv_progress.setText(title);
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
        // Exactly 100 switches to the completion texts; any other value shows as a percent, e.g.
        // 42 gives 42%.
        if (progress== 100) {
            tv_progress.setText("上传完成");
            setTitle("完成");
            tv_progress_msg.setText("100%");
        }else {
            tv_progress_msg.setText(progress + "%");
        }
    }

    public void setBtnMsg(String msg) {
        btn_confir.setText(msg);
    }

    public interface MyDialogListener{
        void onClickListener();
    }

}
