/*
 * Shows the signed-in account's point balance and links to a help page on how to earn points.
 * onCreate registers for events, binds the views and then requests the balance. The
 * QueryPointEvent reply closes the progress dialog and, on status 0, writes the balance into the
 * label.
 */
package com.kp56.d.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.ui.WebUI;
import com.kp56.cfg.ServerConfigs;
import com.kp56.d.R;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.events.account.QueryPointEvent;
import com.kp56.model.account.Account;
import com.kp56.net.KpSession;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

public class MallUI extends BaseUI implements View.OnClickListener {

	private TextView tvMallTitle;
	private ImageView ivMallBack;

	private TextView currentPoints;

	private Account account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall);

		EventBus.getDefault().register(this);
		initViews();
		queryPoints();
	}

	public void initViews() {
		tvMallTitle = (TextView) findViewById(R.id.titlebarTV);
		tvMallTitle.setText(R.string.menu_points_mall);

		ivMallBack = (ImageView) findViewById(R.id.titlebarButtonL);
		ivMallBack.setOnClickListener(this);

		currentPoints = (TextView) findViewById(R.id.mall_current_points);

		findViewById(R.id.how_to_gain_points_layout).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void queryPoints() {
		account = KpSession.getInstance().getOnlineAccount();
		// No request is made without an online account and a user id, so the label keeps its
		// layout text.
		if (account != null && account.userId != null) {
			// The progress dialog appears only if the manager reports that the query was sent,
			// matching the close in the event handler.
			if (AccountManager.getInstance().queryPoint(account.userId)) {
				showNetProgressDlg();
			}
		}
	}

	public void onEventMainThread(QueryPointEvent event) {
		closeNetProgressDlg();
		
		if (event.status == 0) {
			currentPoints.setText(getString(R.string.current_points, event.pointInfo.pointBalance));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.titlebarButtonL:
			finish();
			break;
		case R.id.how_to_gain_points_layout:
			goHowToGainPoints();
			break;
		}
	}

	private void goHowToGainPoints() {
		String title = getString(R.string.how_to_gain_points);
		// The help page is a server page under WEB_URL, passed together with its title as intent
		// extras.
		String url = ServerConfigs.WEB_URL + "driverpoint.jsp";

		Intent intent = new Intent(context, WebUI.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}

}
