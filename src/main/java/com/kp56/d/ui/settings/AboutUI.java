/*
 * Shows the about screen on top of BaseAboutUI: it inflates the layout, wires the inherited views
 * and rows to one click listener, and routes each click to a base-class action such as checking
 * for updates, opening the advice or notice pages, or calling the service line. The two overrides
 * give the base class its share text and its notice page address.
 */
package com.kp56.d.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.utils.device.SystemUtils;
import com.kp56.cfg.ServerConfigs;
import com.kp56.d.R;
import com.kp56.d.ui.activity.ShareActivityUI;
import com.kp56.ui.settings.BaseAboutUI;

public class AboutUI extends BaseAboutUI implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		initViews();
	}

	public void initViews() {
		initCommViews();
		
		ivAboutBack.setOnClickListener(this);
		
		tvVersionName = (TextView) findViewById(R.id.version_name);
		// The version label is filled from a format string with two arguments: the app name and
		// the installed version reported by SystemUtils.
		tvVersionName.setText(getString(R.string.version_name, getString(R.string.app_name), SystemUtils.getAppVersion()));
		
		btnCallService = (ImageView) findViewById(R.id.btn_call_service);
		btnCallService.setOnClickListener(this);

		findViewById(R.id.check_update).setOnClickListener(this);
		findViewById(R.id.recommend_coolclient).setOnClickListener(this);
		findViewById(R.id.advice_for_coolclient).setOnClickListener(this);
		findViewById(R.id.notice_for_use).setOnClickListener(this);
	}

	/**
	 * Dispatches by view id; an id with no matching case falls through the switch and does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.check_update:
			checkAppVersion();
			break;
		case R.id.recommend_coolclient:
			goShareActivity();
			break;
		case R.id.advice_for_coolclient:
			goAdvice(AdviceUI.class);
			break;
		case R.id.notice_for_use:
			goNotice();
			break;
		case R.id.btn_call_service:
			callService();
			break;
		case R.id.titlebarButtonL:
			onBackPressed();
			break;
		}
	}
	
	private void goShareActivity() {
		Intent intent = new Intent(context, ShareActivityUI.class);
		startActivity(intent);
	}

	@Override
	protected String getShareContent() {
		// Share text is the recommendation string followed directly by the download page address,
		// with no separator added.
		return getString(R.string.recommend_content) + ServerConfigs.APP_DOWNLOAD_PAGE;
	}

	@Override
	protected String getNoticeUrl() {
		return ServerConfigs.WEB_URL + "drivernotice.jsp";
	}
	
}
