/*
 * Builds a form of up to three text fields from texts(): the title first, then one hint per field.
 * On submit it checks that every shown field is filled, asks the subclass for params(), and POSTs
 * them to url(). It expects a JSON reply and always shows its msg, closing the screen only when
 * result is "success".
 */
package com.ixlevel.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * A small form sent to the server as one POST; the reply {result,msg} is shown, and "success"
 * closes the screen.
 */
public abstract class FormActivity extends BaseActivity {
	protected EditText[] fields;

	/** Title, then one hint per field. */
	protected abstract String[] texts();

	/** The POST's url and parameters, or null when a field is missing (after telling the user). */
	protected abstract String url();

	protected abstract RequestParams params();

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_form_start);
	}

	@Override
	protected void initViews() {
		String[] texts = texts();
		((TextView) findViewById(R.id.tv_title)).setText(texts[0]);
		// The layout always has three fields. Those without a hint are hidden; for example, texts
		// of length 3 shows fields 0 and 1 and hides field 2.
		fields = new EditText[]{(EditText) findViewById(R.id.et_1), (EditText) findViewById(R.id.et_2), (EditText) findViewById(R.id.et_3)};
		for (int i = 0; i < fields.length; i++) {
			if (i + 1 < texts.length) {
				fields[i].setHint(texts[i + 1]);
			} else {
				fields[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	protected String text(int i) {
		// Trimmed, so a field holding only spaces counts as empty.
		return fields[i].getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		// Only the shown fields are checked. The first empty one has its own hint shown as a
		// toast, and the submit stops there.
		for (int i = 0; i + 1 < texts().length; i++) {
			if (TextUtils.isEmpty(text(i))) {
				ToastUtils.showText(getApplicationContext(), texts()[i + 1]);
				return;
			}
		}
		RequestParams params = params();
		// A null from params() cancels the submit, and no request is sent.
		if (params == null) {
			return;
		}
		showProgress("正在提交...");
		HttpUtils.getAsyncClient().post(url(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				hideProgress();
				try {
					// A null or non-JSON body lands in the catch block and shows the failure
					// toast.
					JSONObject json = new JSONObject(new String(body, "UTF-8"));
					ToastUtils.showText(getApplicationContext(), json.optString("msg"));
					// msg is shown whatever the result, as empty text if it is missing; only
					// "success" closes the screen.
					if ("success".equals(json.optString("result"))) {
						finish();
					}
				} catch (Exception e) {
					ToastUtils.showText(getApplicationContext(), "提交失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				hideProgress();
				ToastUtils.showText(getApplicationContext(), "提交失败！ code：" + statusCode);
			}
		});
	}
}
