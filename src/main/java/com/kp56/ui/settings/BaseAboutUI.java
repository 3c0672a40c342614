/*
 * Shared base for about screens: it sets up the title bar, shares the app through ShareSDK's
 * one-key share panel, opens the usage notice in WebUI, starts a given feedback screen, dials
 * customer service and checks for a newer version. Subclasses supply the notice URL and share
 * text. ShareSDK is initialized only when sharing is first used, and shareSdkInited records this
 * so onDestroy stops it only in that case. The version check subscribes to EventBus only for the
 * life of one request and unsubscribes when its answer arrives or when no request could be made.
 */
package com.kp56.ui.settings;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.talsanex.R;
import com.talsanex.ui.WebUI;
import com.talsanex.ui.widget.NewVersionDialog;
import com.talsanex.utils.common.UiUtils;
import com.talsanex.utils.device.DeviceUtils;
import com.talsanex.utils.device.SystemUtils;
import com.talsanex.utils.logger.LogX;
import com.kp56.biz.update.AppUpdManager;
import com.kp56.cfg.ServerConfigs;
import com.kp56.events.upd.VersionCheckEvent;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public abstract class BaseAboutUI extends BaseUI implements PlatformActionListener, ShareContentCustomizeCallback {
	protected ImageView btnCallService;
	protected TextView tvAboutTitle;
	protected ImageView ivAboutBack;
	protected TextView tvVersionName;

	protected NewVersionDialog newVersionDlg;
	private boolean shareSdkInited = false;

	/**
	 * Needs the layout already set, since it looks up the title-bar views.
	 */
	protected void initCommViews() {
		tvAboutTitle = (TextView) findViewById(R.id.titlebarTV);
		ivAboutBack = (ImageView) findViewById(R.id.titlebarButtonL);
		tvAboutTitle.setText(R.string.menu_about_us);
	}

	protected void goShareApp() {
		// Set before initSDK so onDestroy knows to call stopSDK.
		shareSdkInited = true;
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle(getString(R.string.share));
		oks.setText(getShareContent());
		oks.setCallback(this);
		oks.setSilent(true);
		// Platform-specific content is filled in by onShare below.
		oks.setShareContentCustomizeCallback(this);// 分享时根据平台类型自定义内容
		oks.show(this);
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		String platName = platform.getName();
		if ("QZone".equals(platName)) {
			paramsToShare.setTitleUrl(ServerConfigs.APP_DOWNLOAD_PAGE);// 标题的超链接
			paramsToShare.setSite(getString(R.string.app_name));
			paramsToShare.setSiteUrl(ServerConfigs.APP_DOWNLOAD_PAGE);
			paramsToShare.setImageUrl(ServerConfigs.HOST + "/images/logo/appLogo.png");
		}
	}

	/**
	 * The share callbacks only log the platform; no result is shown to the user.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		LogX.i("BaseAboutUI", platform.toString());
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		LogX.i("BaseAboutUI", platform.toString());
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		LogX.i("BaseAboutUI", platform.toString());
	}

	protected void goNotice() {
		String title = getString(R.string.notice_for_use);
		Intent intent = new Intent(context, WebUI.class);
		intent.putExtra("title", title);
		intent.putExtra("url", getNoticeUrl());
		startActivity(intent);
	}

	/**
	 * Starts whichever activity class the caller passes.
	 */
	protected void goAdvice(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
	}

	protected void callService() {
		String num = "4000000000";
		DeviceUtils.dial(num);
	}

	protected void checkAppVersion() {
		EventBus.getDefault().register(this); // before the request: its answer is posted from another thread
		// If no request was made no event will come, so the registration is dropped at once rather
		// than left open.
		if (AppUpdManager.checkAppVersion(true)) {
			showNetProgressDlg();
		} else {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Unregisters first, so each check is handled once. A dialog appears only when the server's
	 * versionCode is greater than the installed one; equal, lower or missing info shows a toast,
	 * and a non-zero status shows nothing.
	 */
	public void onEventMainThread(VersionCheckEvent event) {
		EventBus.getDefault().unregister(this);
		closeNetProgressDlg();
		if (event.status == 0) {
			int versionCode = SystemUtils.getAppVersionCode();
			if (event.versionInfo != null && event.versionInfo.versionCode > versionCode) {
				// The dialog is built once and reused for later checks with the new version info.
				if (newVersionDlg == null) {
					final NewVersionDialog.Builder builder = new NewVersionDialog.Builder(this);
					newVersionDlg = builder.create();
				}
				newVersionDlg.setVersionInfo(event.versionInfo);
				newVersionDlg.show();
			} else
				toast(R.string.current_version_is_newest);
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the version dialog before the activity goes away.
		UiUtils.close(newVersionDlg);
		if (shareSdkInited)
			ShareSDK.stopSDK(context);
		super.onDestroy();
	}

	protected abstract String getNoticeUrl();

	protected abstract String getShareContent();
}
