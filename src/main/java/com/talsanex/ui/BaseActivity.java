/*
 * Base activity that reports every lifecycle step to MyApp's activity registry, forces portrait,
 * and pairs JPush resume and pause. It gives subclasses a reusable progress dialog, a single
 * reusable confirm dialog keyed by a business code, and toasts.
 */
package com.talsanex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.talsanex.R;
import com.talsanex.lifecycle.ActivityStatus;
import com.talsanex.lifecycle.MyApp;
import com.talsanex.ui.widget.ConfirmDialog;
import com.talsanex.ui.widget.CoolProgressDialog;
import com.talsanex.utils.common.UiUtils;
import com.talsanex.utils.logger.LogX;

public class BaseActivity extends Activity {

	/**
	 * Business code that subclasses can pass to showConfirmDlg and match in onConfirmDlgOk.
	 */
	protected static final int CONFIRM_FOR_NOTICE = 1;

	/**
	 * Application context from MyApp, read when the activity object is built; the JPush calls use
	 * it instead of the activity.
	 */
	protected Context context = MyApp.getContext();

	/** 显示网络连接中进度框 */
	protected void showNetProgressDlg() {
		// Created on first use and reused for the life of the activity.
		if (netProgressDlg == null) {
			netProgressDlg = CoolProgressDialog.createDialog(this);
		}
		netProgressDlg.show();
	}

	protected void closeNetProgressDlg() {
		UiUtils.close(netProgressDlg);
	}

	private CoolProgressDialog netProgressDlg;

	protected void showConfirmDlg(int bizCode, int bodyResId) {
		showConfirmDlg(bizCode, null, getString(bodyResId), null, true);
	}

	protected void showConfirmDlg(int bizCode, int bodyResId, boolean showCancel) {
		showConfirmDlg(bizCode, null, getString(bodyResId), null, showCancel);
	}

	protected void showConfirmDlg(int bizCode, String body) {
		showConfirmDlg(bizCode, null, body, null, true);
	}

	protected void showConfirmDlg(int bizCode, String body, boolean showCancel) {
		showConfirmDlg(bizCode, null, body, null, showCancel);
	}

	protected void showConfirmDlg(int bizCode, int title, int body) {
		showConfirmDlg(bizCode, getString(title), getString(body), null, true);
	}

	protected void showConfirmDlg(int bizCode, int title, int body, boolean showCancel) {
		showConfirmDlg(bizCode, getString(title), getString(body), null, showCancel);
	}

	/**
	 * All overloads end here, so the defaults below apply to each of them.
	 */
	public void showConfirmDlg(int bizCode, String title, String body, String btnTxt, boolean showCancel) {
		// If a dialog with a different bizCode is still showing, it stays and the new request is
		// dropped. With the same bizCode, or a hidden dialog, the one dialog is reused with new
		// text.
		if (confirmDlg != null && confirmDlg.getBizCode() != bizCode && confirmDlg.isShowing()) {
			LogX.w(getClass().getSimpleName(), "anothor comfirm dialog is showing!");
			return;
		}

		initConfirmDlg();
		confirmDlg.setCancelBtnVisible(showCancel);
		confirmDlg.setBizCode(bizCode);
		// A null title and null button text fall back to string resources, and a null body to
		// empty text.
		if (title == null) {
			title = getString(R.string.default_confirm_title);
		}
		confirmDlg.setTitle(title);

		if (body == null) {
			body = "";
		}
		confirmDlg.setContent(body);

		if (btnTxt == null) {
			btnTxt = getString(R.string.confirm);
		}
		confirmDlg.setConfirm(btnTxt);
		confirmDlg.show();
	}

	private void initConfirmDlg() {
		if (confirmDlg == null) {
			confirmDlg = new ConfirmDialog.Builder(this).setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// bizCode is read at click time, so it is the code of the latest
					// showConfirmDlg call.
					onConfirmDlgOk(dialog, which, confirmDlg.getBizCode());
				}

			}).create();
		}
	}

	/**
	 * 点击提示框的确定按钮时触发，有些界面需要对不同提示框作不同控制，作为扩展提供
	 * 
	 * @param dialog
	 *            被触发的dialog
	 */
	protected void onConfirmDlgOk(DialogInterface dialog, int which, int bizCode) {
		// The default only closes the dialog; an override that skips super keeps it open unless it
		// closes it.
		UiUtils.close(confirmDlg);
	}

	private ConfirmDialog confirmDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each lifecycle callback records its state in MyApp after the superclass call; onDestroy
		// removes the entry instead.
		MyApp.getApp().putActivity(this, ActivityStatus.CREATED);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyApp.getApp().putActivity(this, ActivityStatus.STARTED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApp.getApp().putActivity(this, ActivityStatus.RESUMED);
		JPushInterface.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApp.getApp().putActivity(this, ActivityStatus.PAUSED);
		JPushInterface.onPause(context);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MyApp.getApp().putActivity(this, ActivityStatus.STOPPED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes both dialogs before the activity leaves MyApp's registry.
		closeNetProgressDlg();
		UiUtils.close(confirmDlg);
		MyApp.getApp().removeActivity(this);
	}

	public void toast(CharSequence msg) {
		MyApp.getApp().toast(msg);
	}

	public void toast(int msgResId) {
		MyApp.getApp().toast(msgResId);
	}
}
