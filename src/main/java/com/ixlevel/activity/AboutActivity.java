/*
 * Shows one line with the app name and version name, such as "Name V1.2"; the layout must be set
 * before initViews looks up tv_version.
 */
package com.ixlevel.activity;

import android.view.View;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;

/**
 * About: the app's name and version.
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_about_start);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + CommonUtils.getVersionName(this));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
	}
}
