/*
 * Shows the signed-in driver's level icon and name, read once from the session profile when the
 * screen is created. If the session has no profile, the views keep their layout defaults. The
 * title bar's left button closes the screen.
 */
package com.kp56.d.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp56.d.R;
import com.kp56.d.model.account.CstmInfo;
import com.kp56.net.KpSession;
import com.kp56.ui.BaseUI;

public class LevelUI extends BaseUI implements View.OnClickListener {

	private TextView tvLevelTitle;
	private ImageView ivLevelBack;
	private CstmInfo info;
	private ImageView levelIconView;
	private TextView levelNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level);
		initViews();
		showContents();
	}

	public void initViews() {
		tvLevelTitle = (TextView) findViewById(R.id.titlebarTV);
		tvLevelTitle.setText(R.string.account_level);
		ivLevelBack = (ImageView) findViewById(R.id.titlebarButtonL);
		ivLevelBack.setOnClickListener(this);
		levelIconView = (ImageView) findViewById(R.id.iv_level_icon);
		levelNameView = (TextView) findViewById(R.id.tv_level_name);
	}

	public void showContents() {
		info = (CstmInfo) KpSession.getInstance().getCstmInfo();
		if (info != null) {
			// The level number selects the icon's drawable level, as on the account screen.
			levelIconView.setImageLevel(info.level);
			levelNameView.setText(info.levelName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarButtonL:
			finish();
			break;
		}
	}
}
