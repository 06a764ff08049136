/*
 * A form that writes one note for the customer passed in the "data" extra and posts it to the
 * server. Submitting needs non-empty trimmed text and a network connection, then posts the user
 * id, the content and the customer id. Only a response body of exactly "success" sets RESULT_OK
 * and closes, which lets the list screen refresh. Pressing back with unsent text asks for
 * confirmation first.
 */
package com.ixlevel.work.khsb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.khda.domain.KhDaVo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 客户随笔添加界面
 *
 */
public class KhsbAddActivity extends BaseActivity {
    private TextView titleView;
    private EditText contentEdit;
    private Button submitButton;

    /**
     * Read from the "data" extra in initListeners; its id and name are used by submit and the
     * title.
     */
    private KhDaVo customer;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Trimmed, so a field with only spaces closes without asking.
        String content = contentEdit.getText().toString().trim();
        boolean needConfirm = false;
        if (!TextUtils.isEmpty(content)) {
            needConfirm = true;
        }
        if (!needConfirm) {
            super.onBackPressed();
        } else {
            MyDialog dialog = createDialog("提示", "您填写的数据还未提交，确定退出吗？",
                    new MyDialog.MyDialogListener() {

                        @Override
                        public void onClickListener() {
                            // Closes without setResult, so the list screen does not refresh.
                            hideProgressAndFinish();
                        }
                    });
            dialog.show();
        }
    }

    private void submit() {
        // Blank input stops with a toast before any network check.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(getApplicationContext(), "内容不能为空");
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showResource(getApplicationContext(),
                    com.hyphenate.easeui.R.string.network_unavailable);
            return;
        }
        showProgress("正在提交数据...");
        RequestParams params = new RequestParams();
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        params.put("content", content);
        params.put("cusId", customer.getId());
        // The fixed host is joined with the path from the send_khsb string resource.
        String url = "http://api.server.example:8089"
                + getString(R.string.send_khsb);
        HttpUtils.getAsyncClient().post(url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFinish() {
                        // onFinish follows both success and failure, so progress is hidden either
                        // way.
                        super.onFinish();
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String result;
                        try {
                            // UTF-8 is a required charset in Java, so the catch below is not
                            // reached in practice.
                            result = new String(responseBody, "UTF-8");
                            if (!TextUtils.isEmpty(result)) {
                                // Only an exact "success" body counts; any other body, such as an
                                // error message returned with status 200, shows "上传失败200".
                                if (result.equals("success")) {
                                    ToastUtils.showText(getApplicationContext(),
                                            "上传成功！");
                                    // KhSbMainActivity handles this with request code 0 and
                                    // reloads from page 1.
                                    setResult(Activity.RESULT_OK);
                                    hideProgressAndFinish();
                                } else {
                                    ToastUtils.showText(getApplicationContext(),
                                            "上传失败" + statusCode);
                                }
                            } else {
                                ToastUtils.showText(getApplicationContext(),
                                        "上传失败" + statusCode);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // HTTP errors and connection failures show the same message, followed by
                        // the status code.
                        ToastUtils.showText(getApplicationContext(), "上传失败"
                                + statusCode);
                    }
                });
    }

    @Override
    protected void initListeners() {
        // Without a customer the screen shows a toast and closes, and the title is never set.
        customer = (KhDaVo) getIntent().getSerializableExtra("data");
        if (customer == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // The title names the customer.
        titleView.setText(customer.getName() + "的客户随笔");
    }

    @Override
    protected void initData() {
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentEdit = (EditText) findViewById(R.id.content_tv);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khsb_add_layout);
    }
}
