/*
 * Loads the "url" extra into a WebView with JavaScript on and shows the "title" extra above it.
 * HelpActivity reuses this screen by filling both extras before the layout is set.
 */
package com.ixlevel.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixlevel.activity.jsinterface.JsInteration;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;

/**
 * Shows a web page: extras "url" and "title".
 */
public class CzscActivity extends BaseActivity {
	protected WebView webView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_czsc_start);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
	}

	@Override
	protected void initData() {
		webView.getSettings().setJavaScriptEnabled(true);
		// Scripts in the page can reach JsInteration's exposed methods through the global name
		// "android".
		webView.addJavascriptInterface(new JsInteration(this), "android");
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
	}
}
