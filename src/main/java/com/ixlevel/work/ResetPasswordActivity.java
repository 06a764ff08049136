/*
 * Supplies the form texts, the endpoint and the request body for FormActivity's password-change
 * form.
 */
package com.ixlevel.work;

import com.ixlevel.activity.FormActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

/**
 * Changes the signed-in user's password.
 */
public class ResetPasswordActivity extends FormActivity {
	@Override
	protected String[] texts() {
		return new String[]{"修改密码", "请输入原密码", "请输入新密码", "请再次输入新密码"};
	}

	@Override
	protected String url() {
		return getString(R.string.reset_password);
	}

	@Override
	protected RequestParams params() {
		// text(1) and text(2) are the new password and its repeat; if they differ, a toast is
		// shown and null is returned instead of params.
		if (!text(1).equals(text(2))) {
			ToastUtils.showText(getApplicationContext(), "两次输入的新密码不一致！");
			return null;
		}
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("oldPwd", text(0));
		params.put("newPwd", text(1));
		return params;
	}
}
