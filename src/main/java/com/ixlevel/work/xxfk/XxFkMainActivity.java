/*
 * Feedback form built on FormActivity: it supplies two texts, a request URL from the send_feedback
 * string resource, and the fields to send.
 */
package com.ixlevel.work.xxfk;

import com.ixlevel.activity.FormActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

/**
 * Sends a problem report about the app to the server.
 */
public class XxFkMainActivity extends FormActivity {
	@Override
	protected String[] texts() {
		return new String[]{"问题反馈", "请描述您遇到的问题"};
	}

	@Override
	protected String url() {
		return getString(R.string.send_feedback);
	}

	@Override
	protected RequestParams params() {
		RequestParams params = new RequestParams();
		// The request carries the current user id, the first form text, the app version name and
		// the fixed platform value android.
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("content", text(0));
		params.put("version", CommonUtils.getVersionName(this));
		params.put("device", "android");
		return params;
	}
}
