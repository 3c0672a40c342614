/*
 * Loads the intent's url into a JavaScript-enabled WebView under the intent's title. A progress
 * dialog is shown before loading and closed when the page finishes or fails. Subclasses can
 * override jump to change how a url is loaded.
 */
package com.talsanex.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsanex.R;

/** 显示网页，Intent参数：title、url */
public class WebUI extends BaseActivity implements View.OnClickListener {

	protected WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webui);
		findViewById(R.id.titlebarButtonL).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarTV)).setText(getIntent().getStringExtra("title"));

		mWebView = (WebView) findViewById(R.id.web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Closing the dialog on error as well keeps a failed load from leaving the
				// progress dialog on screen.
				closeNetProgressDlg();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeNetProgressDlg();
			}
		});

		showNetProgressDlg();
		jump(getIntent().getStringExtra("url"));
	}

	protected void jump(String url) {
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// Only the left title-bar button is wired to this listener, and it closes the page.
		if (R.id.titlebarButtonL == v.getId()) {
			finish();
		}
	}
}
