/*
 * Shows a server-hosted share page in a WebView and lets the user share invite content through a
 * one-key share dialog. onCreate registers on EventBus and asks AccountManager for the invite
 * content. The matching QueryInviteContentEvent fills in the share title, description and URL.
 * Each page load through jump shows a progress dialog, which is closed when the page finishes or
 * fails; appView is shown on success and hidden on failure. The page can call goLogin through the
 * "kuyun" bridge; when the login request returns result code 0, the page is loaded again. onShare
 * adjusts the shared content for each platform and tags the URL with a channel code.
 */
package com.kp56.d.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.talsanex.utils.common.UiUtils;
import com.talsanex.utils.logger.LogX;
import com.kp56.cfg.ServerConfigs;
import com.kp56.d.R;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.events.activity.QueryInviteContentEvent;
import com.kp56.net.BaseRequestBuilder;
import com.kp56.net.ConnectivityChecker;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 分享活动H5界面
 * */
public class ShareActivityUI extends BaseUI implements View.OnClickListener, PlatformActionListener, ShareContentCustomizeCallback {
	
	private ImageView ivShareActivityBack;
	private WebView mWebView;
	private View appView;
	private Button btnShare;
	private WebSettings mWebSettings;
	/**
	 * Page loaded on create and loaded again after a login result of 0.
	 */
	private String url = ServerConfigs.SHARE_ACTIVITY_PAGE;
	
	/**
	 * These three fields are set only by a successful invite-content event. While shareUrl is
	 * still null, pressing the share button does nothing.
	 */
	private String shareTitle;
	private String shareDesc;
	private String shareUrl;
	/**
	 * Records that ShareSDK.initSDK has run, so onDestroy calls stopSDK only in that case.
	 */
	private boolean shareSdkInited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		initViews();
		// Registered before the query is sent so the result event has a subscriber; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		AccountManager.getInstance().queryInviteContent();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		ivShareActivityBack = (ImageView) findViewById(R.id.titlebarButtonL);
		ivShareActivityBack.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.titlebarTV);
		tvTitle.setText(R.string.activity_detail);
		
		
		appView = findViewById(R.id.share_activity_app_view);
		
		btnShare = (Button) findViewById(R.id.btn_share_activity);
		btnShare.setOnClickListener(this);
		
		mWebView = (WebView) findViewById(R.id.web_view_share_activity);
		mWebSettings = mWebView.getSettings();
		// JavaScript is needed by the page itself and by the bridge added below.
		mWebSettings.setJavaScriptEnabled(true);// 启用Javascript	
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error the progress dialog is closed and appView stays hidden, so
				// appView appears only after a page finishes.
				closeNetProgressDlg();
				UiUtils.gone(appView);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeNetProgressDlg();
				UiUtils.visible(appView);
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				
				return super.onJsAlert(view, url, message, result);
			}
		});
		// Exposes the bridge to page script under the name "kuyun", so the page calls
		// kuyun.goLogin().
		mWebView.addJavascriptInterface(new ShareActivityLoginInterface(), "kuyun");
		jump(url);
	}
	
	public class ShareActivityLoginInterface {
		/**
		 * The annotation is what makes this method callable from page script. The WebView invokes
		 * it on its own thread, not the main thread.
		 */
		@JavascriptInterface
		public void goLogin() {
			ShareActivityUI.this.goLogin();
			
		}
	}
	
	@Override
	protected void onDestroy() {
		// Only stopped if goShareApp got far enough to initialise it.
		if (shareSdkInited) {
			ShareSDK.stopSDK(context);
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_share_activity:
				goShareApp();
				break;
			case R.id.titlebarButtonL:
				finish();
				break;
		}
	}
	
	public void onEventMainThread(QueryInviteContentEvent event) {
		
		// Only status 0 updates the share fields; any other status keeps the previous values,
		// which may still be null.
		if (event.status == 0) {
			this.shareTitle = event.title;
			this.shareDesc = event.desc;
			this.shareUrl = event.url;
		}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login request is handled here. A result code of 0 reloads the page through
		// jump.
		if (GO_LOGIN == requestCode) {
			onResultLogin(resultCode);
		}
	}

	private void onResultLogin(int resultCode) {
		if (resultCode == 0) {
			jump(url);
		}
	}

	private void jump(String url) {
		// When the checker reports no connection, no dialog is shown and nothing loads. Otherwise
		// the request carries the public headers from getPublicHeaders(null).
		if (!ConnectivityChecker.isNetUnconnect(true)) {
			showNetProgressDlg();
			mWebView.loadUrl(url, BaseRequestBuilder.getPublicHeaders(null));
		}
	}
	
	private void goShareApp() {
		// Guard until invite content has arrived, since every platform branch in onShare builds on
		// shareUrl.
		if (shareUrl == null) {
			return;
		}
		// The SDK is initialised again on each click; the flag only decides whether onDestroy
		// stops it.
		shareSdkInited = true;
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 设置通知
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(shareTitle);
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		// This activity receives the share result callbacks, which only log. It also customises
		// content per platform in onShare.
		oks.setCallback(this);
		oks.setSilent(true);
		oks.setShareContentCustomizeCallback(this);
		// 启动分享GUI
		oks.show(this);
	}
	
	/**
	 * Joins description and URL with no separator: a description D and URL U give D immediately
	 * followed by U.
	 */
	private String getShareContent() {
		StringBuilder sb = new StringBuilder();
		sb.append(shareDesc);
		sb.append(shareUrl);
		return sb.toString();
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		String platName = platform.getName();
		if ("QZone".equals(platName)) {
			// titleUrl是标题的网络链接，QQ和QQ空间等使用
			paramsToShare.setTitleUrl(shareUrl + "&ch=qz");
			// site是分享此内容的网站名称，仅在QQ空间使用
			paramsToShare.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			paramsToShare.setSiteUrl(shareUrl + "&ch=qz");
			// Logo image URL is built from the server host plus a fixed path; the same URL is used
			// for QQ and both Wechat branches.
			paramsToShare.setImageUrl(ServerConfigs.HOST+ "/images/logo/appLogo.png");
			paramsToShare.setText(shareDesc);
		} else if ("QQ".equals(platName)) {
			paramsToShare.setTitleUrl(shareUrl + "&ch=qq");
			// site是分享此内容的网站名称，仅在QQ空间使用
			paramsToShare.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			paramsToShare.setSiteUrl(shareUrl + "&ch=qq");
			paramsToShare.setImageUrl(ServerConfigs.HOST+ "/images/logo/appLogo.png");
			paramsToShare.setText(shareDesc);
		} else if ("SinaWeibo".equals(platName)) {
			// Weibo gets one text made of the description, URL and channel suffix, so "&ch=wb"
			// lands directly after the URL.
			paramsToShare.setText(getShareContent() + "&ch=wb");
			paramsToShare.setShareType(1);
		} else if ("Wechat".equals(platName)) {
			//标题
			paramsToShare.setTitle(shareTitle);
			paramsToShare.setUrl(shareUrl + "&ch=wx");
			paramsToShare.setImageUrl(ServerConfigs.HOST+ "/images/logo/appLogo.png");
			paramsToShare.setText(shareDesc);
			// Wechat shares as a web page card with title, link, image and description.
			paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
		} else if ("WechatMoments".equals(platName)) {
			//朋友圈标题
			paramsToShare.setTitle(shareTitle);
			paramsToShare.setUrl(shareUrl + "&ch=pyq");
			paramsToShare.setImageUrl(ServerConfigs.HOST+ "/images/logo/appLogo.png");
			paramsToShare.setText(shareDesc);
			paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
		} else if ("ShortMessage".equals(platName)) {
			// SMS text is the description, the go_get_ticket string, the URL and "&ch=sms", joined
			// with no spaces.
			paramsToShare.setText(shareDesc + getString(R.string.go_get_ticket) + shareUrl + "&ch=sms");
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Cancel, complete and error all just log the platform.
		LogX.i("ShareActivityUI", platform.toString());
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		LogX.i("ShareActivityUI", platform.toString());
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		LogX.i("ShareActivityUI", platform.toString());
	}
}
