/*
 * Centered popup that prompts for an app update, showing a title, release notes, a confirm button,
 * an optional close control and a download progress bar. Setters store their value in a field and
 * also push it to the view once views are bound. onCreate binds the views, and initData then
 * replays the stored title, content, listeners and force flag, so configuration may happen before
 * or after the popup is shown. setDowloadProgress and setNumberProgressBarVisibility touch the
 * progress bar directly and need onCreate to have run first.
 */
package xin.lsxjh.baselibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

import xin.lsxjh.baselibrary.R;

/**
 * Description: 更新提示弹窗
 */
public class UpdatePopup extends CenterPopupView {
    private View.OnClickListener onCloseClickListener;
    private View.OnClickListener onBtnOkClickListener;
    /**
     * When true, the close area is hidden so the popup cannot be dismissed from it.
     */
    private boolean isForce = false;
    private ImageView ivTop;
    private TextView tvTitle;
    private TextView tvUpdateInfo;
    private Button btnOk;
    private TextView tvIgnore;
    private NumberProgressBar npb;
    private LinearLayout llTop, llClose;
    private ImageView ivClose;
    private View line;
    private String title, content;
    private TextView tv_error;

    /**
     * Ignored until the views exist and not replayed later; null or empty text hides the error
     * line.
     */
    public void setError(String text) {
        if (tv_error == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            tv_error.setVisibility(View.GONE);
        } else {
            tv_error.setText(text);
            tv_error.setVisibility(View.VISIBLE);
        }
    }

    public UpdatePopup(@NonNull Context context) {
        super(context);
    }

    private void assignViews() {
        // The IDs resolve against the lib_update_app_dialog layout returned by getImplLayoutId.
        llTop = findViewById(R.id.ll_top);
        ivTop = findViewById(R.id.iv_top);
        tvTitle = findViewById(R.id.tv_title);
        tvUpdateInfo = findViewById(R.id.tv_update_info);
        btnOk = findViewById(R.id.btn_ok);
        tvIgnore = findViewById(R.id.tv_ignore);
        npb = findViewById(R.id.npb);
        llClose = findViewById(R.id.ll_close);
        line = findViewById(R.id.line);
        ivClose = findViewById(R.id.iv_close);
        tv_error = findViewById(R.id.tv_error);
    }

    public void setTitle(CharSequence title) {
        // title must be non-null because toString is called on it.
        this.title = title.toString();
        if (tvTitle != null)
            tvTitle.setText(title);
    }


    public void setContent(CharSequence content) {
        this.content = content.toString();
        if (tvUpdateInfo != null)
            tvUpdateInfo.setText(content);
    }

    public String getContent() {
        // Once bound, this returns the view's text trimmed; before that, it returns the stored
        // content as given.
        if (tvUpdateInfo != null){
            return tvUpdateInfo.getText().toString().trim();
        }
        return content;
    }

    /**
     * @param onBtnOkClickListener 设置按钮回调
     */
    public void setBtnOkClickListener(View.OnClickListener onBtnOkClickListener) {
        // Kept so initData can attach it if the button is not yet bound.
        this.onBtnOkClickListener = onBtnOkClickListener;
        if (btnOk != null)
            btnOk.setOnClickListener(onBtnOkClickListener);
    }

    /**
     * @param onCloseClickListener 设置右上角取消回调
     */
    public void setCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        if (ivClose != null)
            ivClose.setOnClickListener(onCloseClickListener);
    }

    public Button getBtnOk() {
        return btnOk;
    }

    public void setDowloadProgress(int progress) {
        // npb is null before onCreate, so this must only run after the popup has been created.
        npb.setProgress(progress);
    }

    public void setNumberProgressBarVisibility(int visible) {
        // Skips the update when the visibility already matches.
        if (npb.getVisibility() == visible)
            return;
        npb.setVisibility(visible);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.lib_update_app_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Views are assigned before initData because initData dereferences them without null
        // checks.
        assignViews();
        initData();
    }

    /**
     * 初始化数据
     */

    private void initData() {
        tvTitle.setText(title);
        tvUpdateInfo.setText(content);
        btnOk.setOnClickListener(onBtnOkClickListener);
        ivClose.setOnClickListener(onCloseClickListener);
        if (isForce) {
            llClose.setVisibility(View.GONE);
        } else {
            llClose.setVisibility(View.VISIBLE);
        }
    }

    public void isForce(boolean isForce) {
        // Stored first so initData applies it if the popup has not been created yet.
        this.isForce = isForce;
        if (llClose==null)
            return ;
        if (isForce) {
            llClose.setVisibility(View.GONE);
        } else {
            llClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }
}
