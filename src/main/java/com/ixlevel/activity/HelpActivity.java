/*
 * Sets CzscActivity's "url" and "title" extras before the parent's initLayout runs, so the later
 * steps that read them find them filled.
 */
package com.ixlevel.activity;

import com.ixlevel.jiuheproject.R;

/**
 * The user guide, a page on the server.
 */
public class HelpActivity extends CzscActivity {
	@Override
	protected void initLayout() {
		getIntent().putExtra("url", getString(R.string.help_url));
		getIntent().putExtra("title", "使用帮助");
		super.initLayout();
	}
}
