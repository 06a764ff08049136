/*
 * Its two hints make FormActivity show fields 0 and 1, which are sent as msid and name, together
 * with CommonUtils' device id as imei.
 */
package com.ixlevel.activity;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

/**
 * Asks the server to register this phone number and device.
 */
public class RegisterPhoneActivity extends FormActivity {
	@Override
	protected String[] texts() {
		return new String[]{"注册", "请输入手机号码", "请输入姓名"};
	}

	@Override
	protected String url() {
		return getString(R.string.register_phone);
	}

	@Override
	protected RequestParams params() {
		RequestParams params = new RequestParams();
		params.put("msid", text(0));
		params.put("name", text(1));
		params.put("imei", CommonUtils.getDeviceId(this));
		return params;
	}
}
