/*
 * Shows the signed-in driver's profile from the session: name, level icon and name, plate number
 * and phone. If the session holds no profile yet, the screen asks AccountManager to fetch one, and
 * a later CstmInfoRefreshEvent redraws the screen from the session. The screen also opens the
 * level rules page, logs out, and shows the online user id after repeated taps on the title.
 */
package com.kp56.d.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.ui.WebUI;
import com.kp56.cfg.ServerConfigs;
import com.kp56.d.R;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.d.biz.account.WorkCenter;
import com.kp56.d.model.account.CstmInfo;
import com.kp56.d.ui.LoginUI;
import com.kp56.events.account.CstmInfoRefreshEvent;
import com.kp56.net.KpSession;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

public class AccountUI extends BaseUI implements View.OnClickListener {

	private ImageView ivAccountBack;
	private Button btnLogout;
	private TextView accountName;
	private TextView accountLevelName;
	private ImageView accountLevelIcon;
	private TextView vehicleMsg;
	private TextView accountPhone;
	private CstmInfo cstmInfo;
	private int clickTime;
	/**
	 * Number of title taps after which the online user id is shown in a toast.
	 */
	private final int BACK_DOOR_TIME = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		// Registration comes before initViews, whose showContent may start the profile query that
		// a CstmInfoRefreshEvent answers.
		EventBus.getDefault().register(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(CstmInfoRefreshEvent event) {
		showContent();
	}

	public void initViews() {
		ivAccountBack = (ImageView) findViewById(R.id.titlebarButtonL);
		ivAccountBack.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.titlebarTV);
		titleView.setText(R.string.account_info);
		titleView.setOnClickListener(this);
		btnLogout = (Button) findViewById(R.id.logout);
		btnLogout.setOnClickListener(this);

		accountLevelIcon = (ImageView) findViewById(R.id.account_level_icon);
		accountName = (TextView) findViewById(R.id.account_name);
		accountLevelName = (TextView) findViewById(R.id.account_level_name);
		vehicleMsg = (TextView) findViewById(R.id.account_vehicle_msg);
		accountPhone = (TextView) findViewById(R.id.account_driver_phone);
		findViewById(R.id.account_level_layout).setOnClickListener(this);
		showContent();
	}

	private void showContent() {
		// Reads the profile from the session on every call, so a refresh event shows whatever the
		// session holds at that moment.
		cstmInfo = (CstmInfo) KpSession.getInstance().getCstmInfo();
		if (cstmInfo == null) {
			AccountManager.getInstance().queryCstmInfo();
		} else {
			// A null name, plate or phone is skipped and the layout's text stays; level and level
			// name are always set.
			if (cstmInfo.name != null) {
				accountName.setText(cstmInfo.name);
			}
			// The numeric level selects the drawable level of the icon.
			accountLevelIcon.setImageLevel(cstmInfo.level);
			accountLevelName.setText(cstmInfo.levelName);
			if (cstmInfo.plateNum != null) {
				vehicleMsg.setText(cstmInfo.plateNum);
			}
			if (cstmInfo.phone != null) {
				accountPhone.setText(cstmInfo.phone);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout:
			logout();
			break;
		case R.id.account_level_layout:
			goLevel();
			break;
		case R.id.titlebarTV:
			// The counter is never reset, so from the fifth tap on, every tap shows the toast.
			clickTime++;
			if (clickTime >= BACK_DOOR_TIME) {
				toast(KpSession.getInstance().getOnlineUserId());
			}
			break;
		case R.id.titlebarButtonL:
			finish();
			break;
		}
	}

	private void goLevel() {
		String title = getString(R.string.level_rule);
		// The page opens in WebUI, which receives its title and address as the "title" and "url"
		// extras.
		String url = ServerConfigs.WEB_URL + "driverlevel.jsp";
		Intent intent = new Intent(this.context, WebUI.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private void logout() {
		// Goes off work before logging out, then opens the login screen and finishes this one so
		// back does not return here.
		WorkCenter.getInstance().goOffWork();// 下线
		AccountManager.getInstance().logout();
		startActivity(new Intent(this, LoginUI.class));
		this.finish();
	}

}
