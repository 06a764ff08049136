/*
 * The shared form for leave and other-matter applications. The base wires the five text fields and
 * the submit button. On submit it puts in login and, when editing, id, then lets the subclass
 * check and add its fields through fillParams, and posts to submitUrl. The JSON reply decides the
 * result: "ok" sets RESULT_OK and closes, and anything else shows the server's msg.
 */
package com.ixlevel.work.shenqing;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.shenqing.domain.ShenQingVo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 请假、事项申请的表单：新建，或（extra "update" 与 "data"）修改被驳回的申请后重新提交。
 * 提交结果是 JSON {result, msg}，"ok" 即成功，页面以 RESULT_OK 关闭。
 */
public abstract class ShenQingFormActivity extends BaseActivity {
    /**
     * The subclass gives each field its meaning; QingJiaAddActivity uses firstEdit for the leave
     * type.
     */
    protected EditText firstEdit, startEdit, endEdit, daysEdit, reasonEdit;
    /** 修改被驳回的申请 */
    protected ShenQingVo update;

    /** 标题栏文字 */
    protected abstract String title();

    /** 检查并填入参数，不完整时提示并返回 false */
    protected abstract boolean fillParams(RequestParams params);

    /** 提交地址（完整 URL） */
    protected abstract String submitUrl();

    @Override
    protected void initLayout() {
        setContentView(R.layout.shenqing_add_worksb);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        firstEdit = (EditText) findViewById(R.id.et_first_worksb);
        startEdit = (EditText) findViewById(R.id.et_start_worksb);
        endEdit = (EditText) findViewById(R.id.et_end_worksb);
        daysEdit = (EditText) findViewById(R.id.et_days_worksb);
        reasonEdit = (EditText) findViewById(R.id.et_reason_worksb);
    }

    @Override
    protected void initData() {
        // The "data" extra is ignored unless "update" is also true.
        if (getIntent().getBooleanExtra("update", false)) {
            update = (ShenQingVo) getIntent().getSerializableExtra("data");
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_submit_worksb).setOnClickListener(this);
    }

    /** 输入框的文字，去掉首尾空白 */
    protected static String text(EditText edit) {
        // Trimming makes input made only of spaces count as empty in isEmpty.
        return edit.getText().toString().trim();
    }

    /** 为空时提示 message 并返回 true */
    protected boolean isEmpty(EditText edit, String message) {
        // Returns true when the field is empty, so checks can be chained with || and stop at the
        // first failure.
        if (TextUtils.isEmpty(text(edit))) {
            ToastUtils.showText(getApplicationContext(), message);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_submit_worksb) {
            return;
        }
        RequestParams params = new RequestParams();
        // login and id are put before fillParams, so a subclass can add to or override them.
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        if (update != null) {
            params.put("id", update.getId());
        }
        // Nothing is sent when the fields are not complete; the subclass has already shown the
        // prompt.
        if (!fillParams(params)) {
            return;
        }
        HttpUtils.getAsyncClient().post(submitUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Shown in onStart and hidden in onFinish, which runs after both success and
                // failure.
                showProgress("正在提交数据...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    // The body is read as UTF-8 JSON; any parse or missing-key error goes to the
                    // catch below.
                    JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
                    // Only an exact "ok" counts as success; any other result shows msg and keeps
                    // the form open for another try.
                    if ("ok".equals(json.getString("result"))) {
                        ToastUtils.showText(getApplicationContext(), "提交成功！");
                        setResult(Activity.RESULT_OK);
                        hideProgressAndFinish();
                    } else {
                        // The "" + turns a missing msg into an empty toast rather than a failure.
                        ToastUtils.showText(getApplicationContext(), "" + json.optString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.showText(getApplicationContext(), "提交失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // A non-2xx reply or a network error shows the HTTP status code; no JSON is read
                // here.
                ToastUtils.showText(getApplicationContext(), "提交失败！错误代码：" + statusCode);
            }
        });
    }
}
